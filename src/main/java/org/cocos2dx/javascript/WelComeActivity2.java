/*
 * Splash screen that shows the welcome layout and, after 2000 ms, opens YinSiTipsActivity if the
 * privacy agreement flag is 0 or AppActivity otherwise, finishing itself in either case so it
 * drops out of the back stack.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.kyzh.sdk2.R;

public class WelComeActivity2 extends Activity {


    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    static WelComeActivity2 instance;
    static SharedPreferences mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo_welcome2);
        instance = this;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once at creation; 0, which is also the default when the key is absent, means the
        // agreement has not been accepted.
        final int keyPer = mPrefs.getInt("KEY_PERAGREE", 0);
        Log.i("KEY_PERAGREE", "----" + keyPer);
        //延迟跳转：未同意隐私协议时进入提示页，否则进入游戏
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (keyPer == 0) {
                        Intent intent = new Intent(WelComeActivity2.this,
                                YinSiTipsActivity.class);

                        WelComeActivity2.this.startActivity(intent);
                        WelComeActivity2.this.finish();
                    } else {
                        Intent intent = new Intent(WelComeActivity2.this,
                                AppActivity.class);
                        WelComeActivity2.this.startActivity(intent);
                        WelComeActivity2.this.finish();

                    }
                } catch (Exception ex) {

                }
            }
        }, 2000);
    }
}
