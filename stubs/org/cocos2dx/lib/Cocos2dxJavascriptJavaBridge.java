/*
 * Stand-in for the Cocos2d-x JS engine bridge: there is no script engine here, so each script
 * it is asked to evaluate is logged under the tag "evalString", which is how a run sees what
 * the game's JS would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "evalString";

    public static int evalString(String script) {
        Log.i(TAG, script);
        return 1;
    }
}
