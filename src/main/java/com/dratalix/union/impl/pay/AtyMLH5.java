/*
 * Shows a web page full-screen for payment: start() puts the URL into the intent, onCreate loads
 * it into the WebView, and the back icon closes the activity. The layout and view IDs are looked
 * up at runtime through ResourceHelper, so both resources must exist under those names in the host
 * app's package.
 */
package com.dratalix.union.impl.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

/**
 * H5支付页面
 */
public class AtyMLH5 extends Activity {

    private static final String EXTRA_URL = "url";

    public static void start(Activity activity, int type, String url) {
        Intent intent = new Intent(activity, AtyMLH5.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId("tailai_activity_h5"));
        WebView webView = (WebView) findViewById(ResourceHelper.getViewId("wv_content"));
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        findViewById(ResourceHelper.getViewId("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
