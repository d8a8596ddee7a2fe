/*
 * Parses the place-order reply into pay type, order ID, amount in fen and a base URL; a missing
 * key leaves 0 for the ints and an empty string for the strings.
 */
package com.dratalix.union.net.response;

import com.dratalix.union.net.ApiCallback;

import org.json.JSONObject;

/**
 * 下单结果
 */
public class OrderResponse implements ApiCallback.DataParser {

    private int payType;
    private String orderId;
    // 金额，单位分
    private int money;
    private String baseUrl;

    @Override
    public void parse(JSONObject dataJson) {
        payType = dataJson.optInt("payType");
        orderId = dataJson.optString("orderId");
        money = dataJson.optInt("money");
        baseUrl = dataJson.optString("baseUrl");
    }

    public int getPayType() {
        return payType;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Returns the money field unchanged, in fen, although the getter is named price: a reply with
     * "money":600 yields 600.
     */
    public int getPrice() {
        return money;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
