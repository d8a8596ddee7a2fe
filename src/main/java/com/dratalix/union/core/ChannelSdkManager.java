/*
 * Holds one shared channel SDK plugin and forwards login, account, role and payment calls to it.
 * initPlugin must run first: it asks PluginLoader for a type 1 plugin, falls back to the built-in
 * InnerChannelSdk, and registers the result for activity callbacks when it implements
 * IActivityCallback. Until then channelSdk is null, so each forwarding method except pay returns
 * without effect, and isSupported returns false. pay does not call the channel SDK itself: it
 * builds an order from app and channel ids, the login info, payInfo and roleInfo, posts it through
 * ApiRequests, and PayCallback reads the package-private channelSdk field when the order comes
 * back.
 */
package com.dratalix.union.core;

import com.dratalix.union.inner.InnerChannelSdk;
import com.dratalix.union.net.ApiRequests;
import com.dratalix.union.net.request.OrderInfo2;
import com.dratalix.union.net.response.OrderResponse;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.channel.IActivityCallback;
import com.dratalix.union.open.plugin.IChannelSDK;
import com.dratalix.union.util.AssetUtil;
import com.dratalix.union.util.Logger;

/**
 * 渠道SDK管理
 */
public class ChannelSdkManager {

	private static ChannelSdkManager instance;
	IChannelSDK channelSdk;

	/**
	 * The instance is created on the first call, and later calls return the same object.
	 */
	public static ChannelSdkManager getInstance() {
		if (instance == null) {
			instance = new ChannelSdkManager();

		}
		return instance;
	}

	private ChannelSdkManager() {
	}

	public void exit() {
		if (channelSdk == null) return;
		this.channelSdk.exit();
	}

	/**
	 * 创建订单，调起支付
	 */
	public void pay(final PayInfo payInfo, final RoleInfo roleInfo) {
		OrderInfo2 orderInfo = new OrderInfo2();
		orderInfo.setAppId(AssetUtil.getAppId(UnionManager.getInstance().getApplication()));
		orderInfo.setChannelId(AssetUtil.getChannelId(UnionManager.getInstance().getApplication()));
		// Needs a logged-in user; getLoginInfo is dereferenced without a null check.
		orderInfo.setUserId(UnionManager.getInstance().getLoginInfo().getUserId());
		orderInfo.setToken(UnionManager.getInstance().getLoginInfo().getToken());
		orderInfo.setOrderId(payInfo.getOrderID());
		orderInfo.setExtension(payInfo.getExtension());
		orderInfo.setProductId(payInfo.getProductId());
		// A count above 1 is put in front of the name with no separator, e.g. buyNum 3 and name
		// "Gem" give "3Gem"; a count of 0 or 1 keeps the plain name.
		orderInfo.setProductName(payInfo.getBuyNum() <= 1 ? payInfo.getProductName() : payInfo.getBuyNum() + payInfo.getProductName());
		orderInfo.setProductDesc(payInfo.getProductDesc());
		orderInfo.setPrice(String.valueOf(payInfo.getPrice()));
		orderInfo.setRoleId(roleInfo.getRoleId());
		orderInfo.setRoleName(roleInfo.getRoleName());
		orderInfo.setRoleLevel(roleInfo.getRoleLevel());
		orderInfo.setServerId(roleInfo.getServerId());
		orderInfo.setServerName(roleInfo.getServerName());
		// The result goes to PayCallback, which picks the payment route from the order response,
		// so channelSdk may be null at this point.
		ApiRequests.placeOrder(orderInfo, new PayCallback(this, OrderResponse.class, payInfo, roleInfo));
	}

	/**
	 * 提交角色数据
	 */
	public void submitRoleInfo(RoleInfo roleInfo) {
		if (channelSdk == null) return;
		this.channelSdk.submitExtraData(roleInfo);
	}

	/**
	 * 自定义登录
	 */
	public void loginCustom(String s) {
		if (channelSdk == null) return;
		channelSdk.loginCustom(s);
	}

	/**
	 * 是否支持该功能，true_支持，false_不支持
	 */
	public boolean isSupported(int code) {
		if (channelSdk == null) return false;
		return channelSdk.isSupport(code);
	}

	/**
	 * 插件加载
	 */
	public void initPlugin() {
		// A null result means no config entry, an unknown class or a failed instantiation, and
		// leads to the built-in SDK below.
		channelSdk = (IChannelSDK) PluginLoader.getInstance().createPlugin(1);
		Logger.debug("sdkPlugin: " + channelSdk);
		try {
			if (channelSdk == null) {
				channelSdk = InnerChannelSdk.getInstance();
			}
			// Registering lets the plugin receive activity events through UnionManager.
			if (channelSdk instanceof IActivityCallback) {
				UnionManager.getInstance().addActivityCallback((IActivityCallback) channelSdk);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initChannel() {
		if (channelSdk == null) return;
		Logger.debug(">>>\u521d\u59cb\u5316\u6e20\u9053SDK======");
		channelSdk.initSDK();
	}

	/**
	 * 登录
	 */
	public void login() {
		if (channelSdk == null) return;
		channelSdk.login();
	}

	/**
	 * 注销
	 */
	public void logout() {
		if (channelSdk == null) return;
		channelSdk.logout();
	}

	/**
	 * 显示用户中心
	 */
	public void showAccountCenter() {
		if (channelSdk == null) return;
		channelSdk.showAccountCenter();
	}

	/**
	 * 显示平台页面
	 */
	public void showPlatformPage() {
		if (channelSdk == null) return;
		channelSdk.callFunction(UnionManager.getInstance().getActivity(), 1, null);
	}

	/**
	 * 切换帐户
	 */
	public void switchLogin() {
		if (channelSdk == null) return;
		channelSdk.switchLogin();
	}

}
