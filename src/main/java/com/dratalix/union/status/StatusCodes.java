/*
 * Maps numeric status codes to user-facing messages held in one static map, which is filled once
 * when the class loads. getMessage returns the mapped text, or logs the miss and returns a generic
 * label that carries the code.
 */
package com.dratalix.union.status;

import com.dratalix.union.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class StatusCodes {
	/**
	 * Public and mutable, so any caller can add or replace entries, and getMessage will then see
	 * them. Codes absent here, such as 7 to 10 or 46, fall through to the generic label.
	 */
	public static final Map<Integer, String> messages = new HashMap<Integer, String>();
	
	static {
		messages.put(-1, "没有网络!");
		messages.put(-3, "未知错误!");
		messages.put(-2, "JSON解析数据错误!");
		messages.put(-4, "网络错误!");
		messages.put(-5, "网络连接超时!");
		messages.put(-6, "获取授权信息错误!");
		messages.put(-8, "没有同意用户协议,将返回登录界面!");
		messages.put(1, "成功");
		messages.put(2, "异常");

		messages.put(3, "参数错误");
		messages.put(4, "IP限制");
		messages.put(5, "黑名单限制");
		messages.put(6, "账号重复");

		messages.put(11, "登录校验错误");
		messages.put(12, "名称过长或含非法字符");
		messages.put(13, "重复昵称");
		messages.put(14, "踢人失败！");
		messages.put(15, "合作方不存在！");
		messages.put(16, "发送短信验证过于频繁，请稍后再试!");
		messages.put(17, "发送短信验证码失败，请检查您的输入是否有误!");
		messages.put(18, "验证码已过期!");
		messages.put(19, "验证码不匹配!");
		messages.put(20, "数据更新失败，就稍后再试!");
		messages.put(21, "账号已存在");

		messages.put(22, "该账号已被注册");
		messages.put(23, "密码不正确");
		messages.put(24, "该账号不存在");
		messages.put(25, "token校验失败");
		messages.put(26, "未登录或登录失效");

		messages.put(27, "手机号码已被占用");
		messages.put(28, "平台币不足");
		messages.put(29, "非法操作");
		messages.put(30, "订单不存在");
		messages.put(31, "订单金额不一致");
		messages.put(32, "礼包码不存在");
		messages.put(33, "礼包码已领完");
		messages.put(34, "你已领取过该礼包");
		messages.put(35, "领取失败");
		messages.put(36, "礼包已过期");
		messages.put(37, "该手机号未绑定到任何账号");
		messages.put(38, "验证码不存在或已过期,请重新发送验证码");
		messages.put(39, "身份证号格式不正确!");
		messages.put(40, "创建订单失败，请稍后再试！");
		messages.put(41, "回调CP失败！");
		messages.put(42, "订单未支付！");
		messages.put(43, "密保答案不正确");
		messages.put(44, "订单异常！");
		messages.put(45, "平台参数不能为空");
		messages.put(47, "扣款成功，游戏充值失败，请联系客服");
		messages.put(48, "微信支付超额，请使用其它支付方式");
		messages.put(49, "新业务调整，暂停手机找回密码功能，需要找回密码请使用密保找回或联系客服处理!");
		messages.put(50, "微信配置获取为空！");
		messages.put(51, "今日注册数量已达上限，请明天再试！");
		messages.put(56, "账号被封禁，请联系相关人员！（1004)");
		messages.put(60, "您不是VIP，无法领取VIP专属礼包哦");
		messages.put(61, "您还没有加入公会，无法领取公会礼包哦");
		messages.put(62, "您不属于该公会成员，无法领取此公会礼包哦");
		messages.put(63, "游戏充值任务未达成，无法领取特权礼包哦");

		messages.put(101, "MD5校验失败");
		messages.put(102, "游戏还没上线");

		// Codes 10001 to 10010 map to text that only repeats the number.
		messages.put(10001, "ERROR: 10001");
		messages.put(10002, "ERROR: 10002");
		messages.put(10003, "ERROR: 10003");
		messages.put(10004, "ERROR: 10004");
		messages.put(10005, "ERROR: 10005");
		messages.put(10006, "ERROR: 10006");
		messages.put(10007, "ERROR: 10007");
		messages.put(10008, "ERROR: 10008");
		messages.put(10009, "ERROR: 10009");
		messages.put(10010, "ERROR: 10010");
	}
	
	public static String getMessage(int code) {
		// Every stored value is non-null, so a present key always yields text. For example,
		// getMessage(46) logs the miss and returns "状态码: 46".
		if (!messages.containsKey(code)) {
			Logger.info("不能获取状态码: "+code+"对应的信息");
			return "状态码: " + code;
		}
		return messages.get(code);
	}
}
