/*
 * Stands in for a real channel SDK by replacing each channel flow with a dialog on the current
 * game activity. The init and exit dialogs only report fixed result codes upward. Login, account
 * switching and payment open custom dialogs. Their buttons either report a fixed result or post
 * signed parameters to the first configured inner server on a worker thread. There they parse a
 * JSON reply whose "code" of 1 means success, then forward a token or payment result to
 * SQMiddleController. Every UI method needs getCurGameActivity() to return a live activity,
 * because all dialogs are built on it.
 */
package com.dratalix.union.inner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratalix.union.config.ChannelConfig;
import com.dratalix.union.core.UnionManager;
import com.dratalix.union.util.Logger;
import com.dratalix.union.util.ToastUtil;
import com.dratalix.union.impl.pay.ResourceHelper;
import com.dratalix.union.net.HttpClient;
import com.dratalix.union.open.bean.ParamTokenVerify;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.channel.AbsChannelSdk;
import com.dratalix.union.open.channel.SQMiddleController;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class InnerChannelSdk extends AbsChannelSdk {
	
	/**
	 * Created on the first getInstance() call and reused afterwards; the constructor is private,
	 * so this is the only way to obtain the object.
	 */
	private static InnerChannelSdk instance;
	
	private InnerChannelSdk() {
		
	}
	
	public static InnerChannelSdk getInstance() {
		if (instance == null) {
			instance = new InnerChannelSdk();
		}
		return instance;
	}
	
	@Override
	public boolean isSupport(int funcCode) {
		// Reports every function code as supported, whatever value is passed.
		return true;
	}

	@Override
	public void initSDK() {
		final Context context = getCurGameActivity();
		
		// Registers this instance as an activity callback with UnionManager before the result
		// dialog appears.
		UnionManager.getInstance().addActivityCallback(this);
		
		// 模拟通知上层SDK初始化结果
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("SDK初始化").setPositiveButton("模拟初始化成功",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				// Code 1 reports success and code 2 failure; neither branch passes any extra data.
				SQMiddleController.getInstance().onResult(1, "SDK初始化成功", null);
			}
		}).setNegativeButton("模拟失败结果",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				SQMiddleController.getInstance().onResult(2, "SDK初始化失败", null);
			}
		}).create().show();
	}
	
	@Override
	public void login() {
		// Delegates with a null extension; loginCustom never reads its argument, so both entry
		// points behave the same.
		this.loginCustom(null);
	}
	
	@Override
	public void loginCustom(String ext) {
		new LoginDialog(getCurGameActivity()).show();
	}

	@Override
	public void switchLogin() {
		// Passing true hides the register and fail buttons and sends a successful login to the
		// switch-account path instead of token verification.
		new LoginDialog(getCurGameActivity(), true).show();
	}

	@Override
	public void logout() {
		// Logout contacts no server and reports code 8 at once.
		SQMiddleController.getInstance().onResult(8, "注销成功");
	}

	@Override
	public void pay(PayInfo payInfo, RoleInfo roleInfo) {
		new PayDialog(getCurGameActivity(), payInfo, roleInfo).show();
	}

	@Override
	public void submitExtraData(RoleInfo roleInfo) {
		// 默认返回成功
		if (roleInfo.getDataType() == 2) {//2.进入游戏
			Logger.info("角色[进入游戏]上报成功 "+roleInfo.toString());
		} else if (roleInfo.getDataType() == 3) {//3.角色升级
			Logger.info("角色[升级]上报成功 "+roleInfo.toString());
		} else if (roleInfo.getDataType() == 4) {//4.角色退出游戏
			Logger.info("角色[退出]上报成功 "+roleInfo.toString());
		} else if (roleInfo.getDataType() == 1) {//1.角色创建
			Logger.info("角色[创建]上报成功 "+roleInfo.toString());
		}
	}

	@Override
	public void exit() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getCurGameActivity());
		dialog.setTitle("退出游戏").setMessage("确认退出游戏么?").setPositiveButton("退出",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				// 通知游戏确认退出游戏
				UnionManager.getInstance().dispatchSdkEvent(42, "确认退出", null);
			}
		}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				// 通知游戏取消退出游戏
				UnionManager.getInstance().dispatchSdkEvent(41, "取消退出", null);
			}
		}).create().show();
	}

	@Override
	public void onBackPressed() {
		// The back key opens the same exit confirmation as exit().
		exit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public boolean showAccountCenter() {
		// Returns false, so no account center is shown.
		return false;
	}

	@Override
	public void callFunction(Activity activity, int function, Object arg) {
		// Only toasts the function number; the activity and argument are not used.
		ToastUtil.show("callFunction type:"+function);
	}
	
	public class LoginDialog extends Dialog implements View.OnClickListener {
		private boolean switchAccount;
		private Button loginButton;
		private Button loginFailButton;
		private Button registerButton;
		private EditText accountField;
		private EditText passwordField;
		
		public LoginDialog(Context context) {
			this(context, false);
		}
		
		public LoginDialog(Context context, boolean switchAccount) {
			super(context);
			this.switchAccount = switchAccount;
			// The layout and view ids are resolved by name through ResourceHelper, and the lookups
			// run on the decor view after setContentView has inflated it.
			setContentView(ResourceHelper.getLayoutId("squnion_inner_login_reg"));
			View view = getWindow().getDecorView();
			
			loginButton = (Button)view.findViewById(ResourceHelper.getViewId("btn_login"));
			loginFailButton = (Button)view.findViewById(ResourceHelper.getViewId("btn_login_fail"));
			registerButton = (Button)view.findViewById(ResourceHelper.getViewId("btn_reg"));
			accountField = (EditText)view.findViewById(ResourceHelper.getViewId("edit_account"));
			passwordField = (EditText)view.findViewById(ResourceHelper.getViewId("edit_password"));
			
			loginButton.setOnClickListener(this);
			loginFailButton.setOnClickListener(this);
			registerButton.setOnClickListener(this);
			setTitle(switchAccount ? "切换账号" : "登录");
			// In switch mode only the login button and the two fields stay visible.
			registerButton.setVisibility(switchAccount ? View.GONE : View.VISIBLE);
			loginFailButton.setVisibility(switchAccount ? View.GONE : View.VISIBLE);
		}

		@Override
		public void dismiss() {
			// The worker threads in onClick call dismiss(), so the real dismiss is posted to the
			// activity's UI thread. LoginDialog.super.dismiss() reaches Dialog's version and
			// avoids recursing into this override.
			getCurGameActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoginDialog.super.dismiss();
				}
			});
		}

		@Override
		public void onClick(View view) {
			
			// The fail button reports login failure code 5 without any network call.
			if (view == loginFailButton) {
				// 通知登录失败
				SQMiddleController.getInstance().onResult(5, "登录失败");
				dismiss();
			} else if (view == registerButton) {
				// Registration posts the typed account and password to /channel/register.do and
				// toasts the raw reply. The dialog stays open so the user can log in next.
				// getInt("code") is read only so that a reply without a numeric code throws and
				// reaches the catch, which reports code 5.
				new Thread() {
					public void run() {
						super.run();
						String account = accountField.getText().toString();
						String password = passwordField.getText().toString();
						Map<String,String> params = new TreeMap<String, String>();
						params.put("username", account);
						params.put("password", password);
						try {
							// An empty server list makes get(0) throw, and the catch handles it
							// like any other failure.
							String server = ChannelConfig.getInnerServers().get(0);
							String url = server+"/channel/register.do";
							String result = HttpClient.postSigned(url, params);
							Logger.info("result:" + result);
							JSONObject jsonObject = new JSONObject(result);
							jsonObject.getInt("code");
							ToastUtil.show(result);
						} catch (Exception e) {
							e.printStackTrace();
							SQMiddleController.getInstance().onResult(5, "登录失败:"+e.getMessage());
						}
					}
				}.start();
			} else if (view == loginButton) {
				new Thread() {
					public void run() {
						String account = accountField.getText().toString();
						String password = passwordField.getText().toString();
						Map<String,String> params = new TreeMap<String, String>();
						params.put("username", account);
						params.put("password", password);
						try {
							String api = ChannelConfig.getInnerServers().get(0)+"/channel/login.do";
							String result = HttpClient.postSigned(api, params);
							Logger.info("api:" + api);
							Logger.info("result:" + result);
							JSONObject jsonObject = new JSONObject(result);
							// Only a code of 1 counts as success; the token is read from
							// data.token in the reply.
							int code = jsonObject.getInt("code");
							if (code == 1) {
								JSONObject data = jsonObject.getJSONObject("data");
								String token = data.getString("token");
								ParamTokenVerify paramTokenVerify = new ParamTokenVerify(token);
								// The same token goes to the switch-account handler or to normal
								// token verification, depending on how the dialog was opened.
								if (switchAccount) {
									// 执行切换帐号逻辑
									SQMiddleController.getInstance().onChannelSDKSwitchAccount(paramTokenVerify);
								} else {
									// 执行渠道Token校验
									SQMiddleController.getInstance().doChannelSDKTokenVerify(paramTokenVerify);
								}
								dismiss();
							} else {
								// A rejected login reports 44 when switching and 5 otherwise. Only
								// the switch dialog closes; the normal login dialog stays open for
								// another try.
								SQMiddleController.getInstance().onResult(switchAccount ? 44 : 5, "登录失败:"+result);
								if (switchAccount) {
									dismiss();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception, in either mode, reports code 5 and leaves the dialog
							// open.
							SQMiddleController.getInstance().onResult(5, "登录失败:"+e.getMessage());
						}
					}
				}.start();
			}
		}
		
	}
	
	public class PayDialog extends Dialog implements View.OnClickListener {
		private PayInfo payInfo;
		private RoleInfo roleInfo;
		private Button payButton;
		private Button payFailButton;
		private Button payCancelButton;

		public PayDialog(Context context, PayInfo payInfo, RoleInfo roleInfo) {
			super(context);
			this.payInfo = payInfo;
			this.roleInfo = roleInfo;
			// The dialog cannot be cancelled, so it closes only through its buttons; the fail and
			// cancel buttons report a result immediately.
			setCancelable(false);//不能取消窗口
			setCanceledOnTouchOutside(false);//点击外部不关闭窗口
			setContentView(ResourceHelper.getLayoutId("squnion_inner_pay"));
			View view = getWindow().getDecorView();
			
			payButton = (Button)view.findViewById(ResourceHelper.getViewId("btn_pay"));
			payFailButton = (Button)view.findViewById(ResourceHelper.getViewId("btn_pay_fail"));
			payCancelButton = (Button)view.findViewById(ResourceHelper.getViewId("btn_pay_cancel"));
			TextView tv_orderId = (TextView)view.findViewById(ResourceHelper.getViewId("tv_orderId"));
			TextView tv_productName = (TextView)view.findViewById(ResourceHelper.getViewId("tv_productName"));
			
			tv_orderId.setText(payInfo.getOrderID());
			// A buy count of 0 or 1 shows just the product name. Larger counts are prefixed
			// directly, e.g. 3 and "Gems" gives "3Gems".
			tv_productName.setText((payInfo.getBuyNum() <= 1)
					? payInfo.getProductName()
					: payInfo.getBuyNum() + payInfo.getProductName());
			payButton.setOnClickListener(this);
			payFailButton.setOnClickListener(this);
			payCancelButton.setOnClickListener(this);
		}

		@Override
		public void dismiss() {
			// Dismissal is marshalled to the UI thread for the same reason as in LoginDialog.
			getCurGameActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PayDialog.super.dismiss();
				}
			});
		}

		@Override
		public void onClick(View view) {
			if (view == payButton) {
				new Thread() {
					public void run() {
						super.run();
						Map<String,String> params = new TreeMap<String, String>();
						params.put("gameOrderId", payInfo.getOrderID());
						// The order request sends the game order id, the app id from channel
						// config and the price as text.
						params.put("gameId", ChannelConfig.getConfigValue("SQ_INNER_CHANNEL_APP_ID"));
						params.put("money", String.valueOf(payInfo.getPrice()));
						// This flag is set once success has been reported, so an exception in the
						// later recharge step does not also report payment failure 11.
						boolean paid = false;
						try {
							String server = ChannelConfig.getInnerServers().get(0);
							String url = server+"/channel/order.do";
							String result = HttpClient.postSigned(url, params);
							Logger.info("result:" + result);
							JSONObject jsonObject = new JSONObject(result);
							int code = jsonObject.getInt("code");
							if (code == 1) {
								// 支付成功
								SQMiddleController.getInstance().onResult(10, "支付成功", payInfo.getExtension());
								dismiss();
								paid = true;
								
								// A second request sends the server's orderId from the reply data
								// to /channel/recharge.do; its result is shown only in a toast.
								Map<String,String> rechargeParams = new TreeMap<String, String>();
								JSONObject data = jsonObject.getJSONObject("data");
								rechargeParams.put("orderId", data.getString("orderId"));
								rechargeParams.put("money", String.valueOf(payInfo.getPrice()));
								String rechargeUrl = server+"/channel/recharge.do";
								result = HttpClient.postSigned(rechargeUrl, rechargeParams);
								Logger.info("result:" + result);
								ToastUtil.showLong("支付结果:"+result);
							} else {
								ToastUtil.show(result);
								// The failure text uses the reply's "msg" field; optString yields
								// an empty string if it is absent.
								SQMiddleController.getInstance().onResult(11, "支付失败:"+jsonObject.optString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (!paid) {
								SQMiddleController.getInstance().onResult(11, "支付失败:"+e.getMessage());
							}
						}
					}
				}.start();
			} else if (view == payFailButton) {
				// 通知支付失败
				SQMiddleController.getInstance().onResult(11, "支付失败");
				dismiss();
			} else if (view == payCancelButton) {
				// 通知支付取消
				SQMiddleController.getInstance().onResult(33, "支付取消");
				dismiss();
			}
		}
	}

}
