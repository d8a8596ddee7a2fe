/*
 * Shows the terms and privacy prompt before the game. Either link opens XieYiInfoActivity on the
 * chosen page and closes this screen; agreeing stores KEY_PERAGREE = 1 in the default preferences
 * and starts AppActivity; any other click just closes it.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.kyzh.sdk2.R;

/**
 * 隐私协议提示页：同意后进入游戏
 */
public class YinSiTipsActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yinsi_tips_activity);
        findViewById(R.id.lblXieYi).setOnClickListener(this);
        findViewById(R.id.lblYinSi).setOnClickListener(this);
        findViewById(R.id.btnAgree).setOnClickListener(this);
        findViewById(R.id.btnDisagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lblXieYi || id == R.id.lblYinSi) {
            // The page is passed through XieYiInfoActivity's static sIndex, so it has to be set
            // before startActivity.
            XieYiInfoActivity.sIndex = id == R.id.lblXieYi ? XieYiInfoActivity.S_INDEX_XIEYI : XieYiInfoActivity.S_INDEX_YINSI;
            startActivity(new Intent(this, XieYiInfoActivity.class));
            finish();
        } else if (id == R.id.btnAgree) {
            // Stored as int 1, so a reader must use getInt with the same key.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("KEY_PERAGREE", 1).apply();
            startActivity(new Intent(this, AppActivity.class));
            finish();
        } else {
            finish();
        }
    }
}
