/*
 * Payment request the game fills in and passes together with a RoleInfo to pay; it holds the order
 * ID, quantity, a pass-through extension, an integer price and product details.
 */
package com.dratalix.union.open.bean;

/**
 * 支付信息，price单位为分
 */
public class PayInfo {

    /**
     * Spelled orderID with a capital ID, unlike orderId in OrderInfo2 and OrderResponse.
     */
    private String orderID;
    private int buyNum;
    private String extension;
    /**
     * An integer amount in fen per the class comment, so 6.00 yuan is stored as 600 and there is
     * no fractional part; it defaults to 0 when never set.
     */
    private int price;
    private String productId;
    private String productName;
    private String productDesc;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }
}
