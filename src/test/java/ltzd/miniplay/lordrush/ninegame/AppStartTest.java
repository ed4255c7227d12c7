/*
 * Starts the app as Android would under Robolectric and checks each stage in turn. It checks the
 * application class, then AppActivity opening the logo screen, then the logo closing after its
 * 1500 ms init delay. It then checks a login with a positive uid and a session id, and finally the
 * float icon attached and visible. The clock, activity and icon helpers come from SdkTestCase.
 */
package ltzd.miniplay.lordrush.ninegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.uc.gamesdk.ar.SdkTestCase;
import cn.uc.gamesdk.ar.component.activity.UCLogoActivity;
import cn.uc.gamesdk.ar.forgame.UCGameSDK;

import com.brilavio.app.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command: the app as Android starts it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends SdkTestCase {

    @Test
    public void startsThroughLogoInitGuestLoginAndFloatButton() throws Exception {
        // Android log output goes to standard output during the start; the last line sets it back
        // to null.
        ShadowLog.stream = System.out;
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalApplication);

        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        ActivityController<UCLogoActivity> logo = startNext(game, UCLogoActivity.class);

        advance(1500);
        assertTrue(logo.get().isFinishing());
        // The test makes no login call, so the login comes from the app's own start path.
        waitFor(() -> UCGameSDK.defaultSDK().isLogin());
        assertTrue(UCGameSDK.defaultSDK().getUid() > 0);
        assertEquals(UCGameSDK.defaultSDK().getSessionid().isEmpty(), false);

        // The float button is shown after the start: its icon is attached to a window and visible.
        advance(100);
        View icon = floatIcon();
        assertTrue(icon.isAttachedToWindow());
        assertEquals(View.VISIBLE, icon.getVisibility());
        ShadowLog.stream = null;
    }
}
