/*
 * Checks what the game and the user see after different server replies during login and a
 * CD-service request, run against the `server` that `SdkTestCase` provides. Each login test stores
 * a saved-account string in the `9gamesdk_ar` preferences and calls `AccountManager.start`, with a
 * callback that records every code in `calls`. It then waits until the game activity has started
 * `UCLoginActivity`. An empty `calls` shows that no result reached the game. The dialog test shows
 * the waiting dialog twice, then makes a CD-service request whose reply should close it.
 */
package cn.uc.gamesdk.ar.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.SdkTestCase;
import cn.uc.gamesdk.ar.account.AccountManager;
import cn.uc.gamesdk.ar.callback.CDServiceCallback;
import cn.uc.gamesdk.ar.component.activity.UCLoginActivity;
import cn.uc.gamesdk.ar.forgame.UCLanguage;
import cn.uc.gamesdk.ar.log.WaitingDialogManager;
import cn.uc.gamesdk.ar.model.CDService;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The routes every server reply takes through ApiResponseHandler, with real handlers and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiResponseHandlerTest extends SdkTestCase {
    /**
     * Holds each code the login callback gets, and each `CDService` or error code from
     * `cdService()`. JUnit builds a new test instance for each method, so every test starts with
     * this list empty.
     */
    private final List<Object> calls = new ArrayList<>();

    @Test
    public void errorReplyReachesHandleError() throws Exception {
        Activity game = game();
        // The saved session is marked "expired", so the auto-login fails: the test expects the
        // autologin-fail toast and the login screen.
        startLogin(game, "{\"uid\":100001,\"username\":\"alice\",\"sessionid\":\"expired\",\"status\":1}");
        waitFor(() -> startedLogin(game));
        assertEquals(game.getString(R.string.uc_toast_autologin_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void transportFailureRetriesGuestLoginThenShowsLoginScreen() throws Exception {
        Activity game = game();
        // With the server stopped, every request fails at the transport level, not with an error
        // reply.
        server.stop();
        startLogin(game, "{\"uid\":100001,\"sessionid\":\"s\",\"status\":3}");
        waitFor(() -> startedLogin(game));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void unreadableSavedAccountFallsBackToTheUserList() throws Exception {
        Activity game = game();
        server.stop(); // the user list fails as well: an empty login screen
        // This JSON is cut short and cannot be parsed, so no current username may be set from it.
        startLogin(game, "{\"uid\":");
        waitFor(() -> startedLogin(game));
        assertNull(AccountManager.getInstance().getCurrentUsername());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void replyDismissesWaitingDialog() throws Exception {
        Activity game = game();
        WaitingDialogManager.showWaiting(game);
        Dialog first = ShadowDialog.getLatestDialog();
        // A second call replaces the first dialog: the first is hidden and only the latest one is
        // showing.
        WaitingDialogManager.showWaiting(game);
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertTrue(waiting.isShowing());
        UcenterApi.getCdService(UCLanguage.ENGLISH, cdService());
        // `waitFor` polls until the callback has added something, either a `CDService` or an error
        // code.
        waitFor(() -> !calls.isEmpty());
        assertTrue(calls.get(0) instanceof CDService);
        // The reply closed the dialog that the second `showWaiting` call left open.
        assertFalse(waiting.isShowing());
    }

    // ---------------------------------------------------------------- helpers

    private static Activity game() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalRuntimeModel.getInstance().setActivity(game);
        return game;
    }

    /** Login from the account saved in the preferences (the store used without an SD card). */
    private void startLogin(Activity game, String savedAccount) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // `commit()` writes synchronously, so the value is stored before `AccountManager.start`
        // reads it.
        game.getSharedPreferences("9gamesdk_ar", 0).edit().putString("last_account_info", savedAccount).commit();
        // Only the code is kept; the data argument is ignored.
        AccountManager.start(game, (code, data) -> calls.add(code));
    }

    private static boolean startedLogin(Activity game) {
        // `peekNextStartedActivity` leaves the intent in the queue, so `waitFor` can check it
        // again and again without using it up.
        Intent next = shadowOf(game).peekNextStartedActivity();
        // It is null until something has been started, so this returns false until the login
        // screen is launched.
        return next != null && next.getComponent().getClassName().equals(UCLoginActivity.class.getName());
    }

    private CDServiceCallback cdService() {
        return new CDServiceCallback("ucenter.cdservice") {
            @Override
            protected void onCdService(CDService cd) {
                calls.add(cd);
            }

            @Override
            protected void handleError(String code, String message) {
                // The error code is stored as a String, so `instanceof CDService` tells a success
                // apart from an error.
                calls.add(code);
            }
        };
    }
}
