/*
 * Stand-in for the Cocos2d-x engine's activity, which is not part of this project: a plain Activity
 * that keeps the running instance, so that com.brilavio.utils.Util can read its context.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    /**
     * Unlike Cocos2d-x, starts no GL view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }
}
