package com.dratalix.union;

/**
 * 自动生成的资源访问类，请勿编辑。
 */
public final class R {
	private R() {
	}

	/**
	 * 颜色值
	 */
	public final static class color {

		private color() {
		}

		/**
		 * 主色
		 */
		public static final int tailai_main_color = 0x7f010000;

		/**
		 * 背景色
		 */
		public static final int tailai_sdk_background = 0x7f010001;
	}

	/**
	 * 图片资源
	 */
	public final static class drawable {

		private drawable() {
		}

		/**
		 * 支付宝支付图标
		 */
		public static final int tailai_ic_alipay = 0x7f020012;

		/**
		 * 返回箭头
		 */
		public static final int tailai_ic_arrow_left = 0x7f020013;

		/**
		 * 微信支付图标
		 */
		public static final int tailai_ic_wxpay = 0x7f020014;

		/**
		 * WebView顶部进度
		 */
		public static final int tailai_layer_webview_top_progress_bar = 0x7f020015;
	}

	/**
	 * 控件 ID
	 */
	public final static class id {

		private id() {
		}

		/**
		 * 取消键
		 */
		public static final int btn_cancel = 0x7f030001;

		/**
		 * 确定键
		 */
		public static final int btn_confirm = 0x7f030002;

		/**
		 * 登录按钮
		 */
		public static final int btn_login = 0x7f030004;

		/**
		 * 登录失败按钮
		 */
		public static final int btn_login_fail = 0x7f030005;

		/**
		 * 支付按钮
		 */
		public static final int btn_pay = 0x7f030006;

		/**
		 * 取消支付按钮
		 */
		public static final int btn_pay_cancel = 0x7f030007;

		/**
		 * 支付失败按钮
		 */
		public static final int btn_pay_fail = 0x7f030008;

		/**
		 * 注册按钮
		 */
		public static final int btn_reg = 0x7f030009;

		/**
		 * 用户名编辑框
		 */
		public static final int edit_account = 0x7f03000b;

		/**
		 * 密码编辑框
		 */
		public static final int edit_password = 0x7f03000c;

		/**
		 * 返回
		 */
		public static final int iv_back = 0x7f03000e;

		/**
		 * 支付宝布局
		 */
		public static final int lyt_alipay = 0x7f030016;

		/**
		 * 微信布局
		 */
		public static final int lyt_wechat = 0x7f030017;

		/**
		 * 进度条
		 */
		public static final int pgb_process = 0x7f030018;

		/**
		 * 订单号
		 */
		public static final int tv_orderId = 0x7f03001e;

		/**
		 * 商品名称
		 */
		public static final int tv_productName = 0x7f03001f;

		/**
		 * 商品价格
		 */
		public static final int tv_productPrice = 0x7f030020;

		/**
		 * 提示的内容
		 */
		public static final int tv_tipContent = 0x7f030021;

		/**
		 * 标题
		 */
		public static final int tv_title = 0x7f030022;

		/**
		 * WebView内容
		 */
		public static final int wv_content = 0x7f030023;
	}

	/**
	 * 布局页面
	 */
	public final static class layout {

		private layout() {
		}

		/**
		 * 登录注册页面布局文件
		 */
		public static final int squnion_inner_login_reg = 0x7f040002;

		/**
		 * 内置支付布局文件
		 */
		public static final int squnion_inner_pay = 0x7f040003;

		public static final int tailai_activity_h5 = 0x7f040004;

		/**
		 * 支付页面布局文件
		 */
		public static final int tailai_activity_pay = 0x7f040005;

		/**
		 * 提示对话框公共布局文件
		 */
		public static final int tailai_dialog_common_tip = 0x7f040006;
	}

	/**
	 * 样式属性
	 */
	public final static class style {

		private style() {
		}

		/**
		 * 对话框样式
		 */
		public static final int tailai_dialogBase = 0x7f070001;
	}
}
