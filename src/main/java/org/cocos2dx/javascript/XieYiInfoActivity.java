/*
 * Shows either the privacy policy or the user agreement, chosen by the static sIndex, by reading a
 * raw text resource line by line into a TextView. Because sIndex is static, it has to be set
 * before this activity starts. Tapping the second title label returns to YinSiTipsActivity and
 * finishes this screen.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kyzh.sdk2.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class XieYiInfoActivity extends Activity  {



    /**
     * 0xffffffff is opaque white in ARGB.
     */
    public int getBackgroundColor() {return 0xffffffff; }


    private TextView tTitle;
    private TextView lblTitle1;
    private TextView tText;
    private Button btnClose;
    public static String S_INDEX_YINSI = "ys";
    public static String S_INDEX_XIEYI = "xy";
    /**
     * Holds "ys" for the privacy policy or "xy" for the user agreement; it defaults to the
     * agreement.
     */
    public static String sIndex =  "xy"; //ys隐私政策 /xy用户协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xieyi_info_activity);
        tTitle = (TextView)findViewById(R.id.lblTitle);
        lblTitle1 = (TextView)findViewById(R.id.lblTitle1);

        tText = (TextView)findViewById(R.id.lblText);
        int rawId;
        // Any value other than "ys" loads the agreement text; the title is only set when the value
        // is exactly "xy", so other values keep the layout's own title.
        if(sIndex.equals(S_INDEX_YINSI)) {
            tTitle.setText("隐私政策");
            rawId = R.raw.yinsizhengce_qw;
        }
        else
        {
            if(sIndex.equals(S_INDEX_XIEYI))
            {
                tTitle.setText("用户协议");
            }
            rawId = R.raw.useprivacy_qw;
        }
        InputStream  input = getResources().
                openRawResource(rawId);
        InputStreamReader inputR=new InputStreamReader(input);
        BufferedReader  reader = new BufferedReader(inputR);
        // Each line is re-appended with "\n" because readLine strips line breaks, so the text also
        // ends with a trailing newline.
        StringBuffer sb=new StringBuffer("");
        String line;
        try
        {
            while( (line= reader.readLine())!=null){
                sb.append(line);
                sb.append("\n");
            }
            reader.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        String content = sb.toString();
        tText.setText(content);

        // Goes back to the privacy tips screen and closes this one, so it does not stay in the
        // back stack.
        lblTitle1 .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(XieYiInfoActivity.this,
                        YinSiTipsActivity.class);
                XieYiInfoActivity.this.startActivity(intent);
                XieYiInfoActivity.this.finish();

            }
        });

    }
}
