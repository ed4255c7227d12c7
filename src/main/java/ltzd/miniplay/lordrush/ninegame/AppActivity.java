/*
 * Game entry activity that drives the SDK through a chain of callbacks. onCreate registers the
 * bind and logout listeners, then calls initSDK. A successful init calls login, a successful login
 * creates the float button, and a successful logout destroys the button and logs in again. Back
 * presses go to exitSDK, and the activity finishes only when the SDK reports SDK_EXIT. Each
 * callback first logs its code and data through Listener, and a null-listener exception from an
 * SDK call is logged instead of thrown.
 */
package ltzd.miniplay.lordrush.ninegame;

import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.ar.forgame.GameParamInfo;
import cn.uc.gamesdk.ar.forgame.UCCallbackListener;
import cn.uc.gamesdk.ar.forgame.UCCallbackListenerNullException;
import cn.uc.gamesdk.ar.forgame.UCGameSDK;
import cn.uc.gamesdk.ar.forgame.UCGameSDKStatusCode;
import cn.uc.gamesdk.ar.forgame.UCLanguage;
import cn.uc.gamesdk.ar.forgame.UCLogLevel;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主界面：初始化SDK，初始化完成后登陆，登陆后显示悬浮按钮
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "LordRush";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cp id, per-language game ids and channel are fixed in code and handed to initSDK.
        GameParamInfo gameParamInfo = new GameParamInfo();
        gameParamInfo.setCpId(20087);
        HashMap<UCLanguage, Long> gameIds = new HashMap<UCLanguage, Long>();
        // Each supported language gets its own game id.
        gameIds.put(UCLanguage.ENGLISH, 540551L);
        gameIds.put(UCLanguage.ARABIC, 540552L);
        gameParamInfo.setGameIdMap(gameIds);
        gameParamInfo.setChannel("2");

        try {
            // Both notify listeners are set before initSDK, so they are in place whenever a bind
            // or logout is reported.
            UCGameSDK.defaultSDK().setBindNotifyListener(new Listener("bind"));
            UCGameSDK.defaultSDK().setLogoutNotifyListener(new Listener("logout") {
                @Override
                public void callback(int code, String data) {
                    super.callback(code, data);
                    // 注销后悬浮按钮随账号而去，重新登陆会再创建它
                    if (code == UCGameSDKStatusCode.SUCCESS) {
                        UCGameSDK.defaultSDK().destoryFloatButton(AppActivity.this);
                        login();
                    }
                }
            });
            // Login waits for this callback; calling it before init succeeds is never attempted.
            UCGameSDK.defaultSDK().initSDK(this, UCLogLevel.DEBUG, gameParamInfo, new Listener("init") {
                @Override
                public void callback(int code, String data) {
                    super.callback(code, data);
                    if (code == UCGameSDKStatusCode.SUCCESS) {
                        login();
                    }
                }
            });
        } catch (UCCallbackListenerNullException e) {
            Log.e(TAG, "initSDK", e);
        }
    }

    private void login() {
        try {
            // Called both after init and after each successful logout, so a logged-out player is
            // asked to log in again at once.
            UCGameSDK.defaultSDK().login(this, new Listener("login") {
                @Override
                public void callback(int code, String data) {
                    super.callback(code, data);
                    if (code == UCGameSDKStatusCode.SUCCESS) {
                        // The float button is only created after a successful login, and the
                        // logout listener removes it again.
                        createFloatButton();
                    }
                }
            });
        } catch (UCCallbackListenerNullException e) {
            Log.e(TAG, "login", e);
        }
    }

    private void createFloatButton() {
        try {
            UCGameSDK.defaultSDK().createFloatButton(this, new Listener("floatbutton"));
        } catch (UCCallbackListenerNullException e) {
            Log.e(TAG, "createFloatButton", e);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The back key does not close the game directly; the SDK decides, for example after
            // its exit dialog.
            UCGameSDK.defaultSDK().exitSDK(this, new Listener("exit") {
                @Override
                public void callback(int code, String data) {
                    super.callback(code, data);
                    // Any other code keeps the game running.
                    if (code == UCGameSDKStatusCode.SDK_EXIT) {
                        finish();
                    }
                }
            });
        } catch (UCCallbackListenerNullException e) {
            Log.e(TAG, "exitSDK", e);
        }
    }

    /**
     * 记录SDK回调收到的内容
     */
    private static class Listener implements UCCallbackListener<String> {
        /**
         * Label that tells the log lines of the different callbacks apart.
         */
        private final String name;

        Listener(String name) {
            this.name = name;
        }

        @Override
        public void callback(int code, String data) {
            Log.i(TAG, name + " listener: " + code + " " + data);
        }
    }
}
