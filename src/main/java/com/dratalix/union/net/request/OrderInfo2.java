/*
 * Mutable holder for the fields of an order request: app and channel, user session, product, price
 * and role and server details, all carried as strings. Values are set one at a time before the
 * request is used; appId, channelId and token have setters but no getters in this class, so they
 * can only be written here.
 */
package com.dratalix.union.net.request;

/**
 * 下单请求
 */
public class OrderInfo2 {

    private String appId;
    private String channelId;
    private String userId;
    private String token;
    private String orderId;
    /**
     * extension is an opaque string stored and returned as given; nothing in this class parses or
     * checks it.
     */
    private String extension;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Price is kept as a string, whereas PayInfo and OrderResponse hold integer amounts, so
     * whoever fills this object decides the text form of the number.
     */
    private String price;
    /**
     * The role and server fields match those of RoleInfo by name and type, so one role snapshot
     * can be copied field by field into an order.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }
}
