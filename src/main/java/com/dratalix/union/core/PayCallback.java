/*
 * Handles the server's reply to an order placed by ChannelSdkManager.pay and picks a payment route
 * from the response's pay type. Type 1 hands the order to the manager's channel SDK on the UI
 * thread, type 2 opens an H5 page, and any other value shows a toast. A request error shows the
 * error's message.
 */
package com.dratalix.union.core;

import android.net.Uri;

import com.dratalix.union.impl.pay.AtyMLH5;
import com.dratalix.union.net.ApiCallback;
import com.dratalix.union.net.ApiError;
import com.dratalix.union.net.response.OrderResponse;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.util.Logger;
import com.dratalix.union.util.ThreadUtil;
import com.dratalix.union.util.ToastUtil;

/**
 * 下单结果回调
 */
class PayCallback extends ApiCallback<OrderResponse> {
    final ChannelSdkManager manager;
    final PayInfo payInfo;
    final RoleInfo roleInfo;

    PayCallback(ChannelSdkManager manager, Class<OrderResponse> type, PayInfo payInfo, RoleInfo roleInfo) {
        super(type);
        this.manager = manager;
        this.payInfo = payInfo;
        this.roleInfo = roleInfo;
    }

    @Override
    protected void onData(OrderResponse data) {
        if (data.getPayType() == 1) {
            Logger.debug("channelSdkPlugin:" + manager.channelSdk);
            Logger.debug("ResponseOrderPre:" + data.getOrderId());
            if (manager.channelSdk == null) return;
            // The server's order id replaces the caller's, and a server price that differs
            // overwrites the local one, so the channel SDK is paid with what the server recorded.
            payInfo.setOrderID(data.getOrderId());
            if (payInfo.getPrice() != data.getPrice()) {
                payInfo.setPrice(data.getPrice());
            }
            // The channel SDK's pay is posted to the UI thread and not called directly in this
            // callback.
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    manager.channelSdk.pay(payInfo, roleInfo);
                }
            });
        } else if (data.getPayType() == 2) { // H5 聚合支付
            // Only the product description is URL-encoded; the order id and the local payInfo
            // price are appended as they are.
            String url = data.getBaseUrl() + "aggregationPay?orderId=" + data.getOrderId() + "&orderMoney=" + payInfo.getPrice() + "&buyGoods=" + Uri.encode(payInfo.getProductDesc());
            Logger.debug("PayURL:" + url);
            AtyMLH5.start(UnionManager.getInstance().getActivity(), 1, url);
        } else {
            ToastUtil.showToast("\u6682\u65f6\u65e0\u6cd5\u652f\u4ed8\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u3002");
        }
    }

    @Override
    protected void onError(ApiError error) {
        ToastUtil.showError(error.getMessage());
    }
}
