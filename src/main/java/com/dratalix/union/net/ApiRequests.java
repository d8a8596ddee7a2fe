/*
 * Builds the parameter map for each union-server API call and sends it through
 * HttpClient.postWithFallback, using the server list from ChannelConfig. Every map is a TreeMap,
 * so keys are kept in sorted order. The callback is passed through unchanged, and HttpClient adds
 * the common parameters and the signature before sending.
 */
package com.dratalix.union.net;

import android.text.TextUtils;

import com.dratalix.union.config.ChannelConfig;
import com.dratalix.union.core.UnionManager;
import com.dratalix.union.net.request.OrderInfo2;
import com.dratalix.union.net.request.TokenRequest;
import com.dratalix.union.open.bean.RoleInfo;

import java.util.Map;
import java.util.TreeMap;

public class ApiRequests {

    public static void initSdk(HttpClient.Callback callback) {
        // No call-specific parameters; the request carries only what HttpClient fills in.
        Map<String, String> params = new TreeMap<>();
        HttpClient.postWithFallback("/api/user/sdkInit.do?", ChannelConfig.getUnionServers(), params, callback);
    }

    /**
     * 请求登录
     */
    public static void requestToken(TokenRequest request, HttpClient.Callback callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("token", request.getToken());

        // Sent only when non-empty. HttpClient skips empty values when it signs and encodes, so
        // adding it either way would give the same request.
        if (!TextUtils.isEmpty(request.getExtension())) {
            params.put("extension", request.getExtension());
        }
        HttpClient.postWithFallback("/api/user/getToken.do?", ChannelConfig.getUnionServers(), params, callback);
    }

    /**
     * 订单信息上传
     */
    public static void placeOrder(OrderInfo2 request, HttpClient.Callback callback) {
        Map<String, String> params = new TreeMap<>();
        // Getters may return null; a TreeMap accepts null values, and HttpClient leaves null or
        // empty entries out of both the signature and the body.
        params.put("userId", request.getUserId());
        params.put("cpOrderId", request.getOrderId());
        params.put("roleId", request.getRoleId());
        params.put("roleName", request.getRoleName());
        params.put("roleLevel", request.getRoleLevel());
        params.put("zoneId", request.getServerId());
        params.put("zoneName", request.getServerName());
        params.put("money", request.getPrice());
        params.put("productId", request.getProductId());
        params.put("productName", request.getProductName());
        params.put("productDesc", request.getProductDesc());
        params.put("extension", request.getExtension());

        HttpClient.postWithFallback("/api/order/placeOrder.do?", ChannelConfig.getUnionServers(), params, callback);
    }

    /**
     * 上传游戏角色信息
     */
    public static void reportRole(RoleInfo request, HttpClient.Callback callback) {
        Map<String, String> params = new TreeMap<>();
        // Maps dataType to opType: 1 or 2 gives "1", 3 gives "2" and 4 gives "3". Any other value
        // returns before sending, and the callback is never invoked.
        if (request.getDataType() == 1 || request.getDataType() == 2) {
            params.put("opType", "1");
        } else if (request.getDataType() == 3) {
            params.put("opType", "2");
        } else if (request.getDataType() == 4) {
            params.put("opType", "3");
        } else {
            return;
        }
        // Chains on getLoginInfo(), so a null login info here throws NullPointerException on the
        // caller's thread.
        params.put("userId", UnionManager.getInstance().getLoginInfo().getUserId());
        params.put("channelUserId", UnionManager.getInstance().getLoginInfo().getChannelUserId());
        params.put("roleId", request.getRoleId());
        params.put("roleName", request.getRoleName());
        params.put("roleLevel", request.getRoleLevel());
        params.put("zoneId", request.getServerId());
        params.put("zoneName", request.getServerName());
        HttpClient.postWithFallback("/api/user/roleReport.do?", ChannelConfig.getUnionServers(), params, callback);

    }
}
