/*
 * Tests the SDK's public calls as a game makes them: init and its logo delay, login and logout,
 * the exit dialog, the float button, update downloads, orientation and language, and Util's device
 * and network readings. Each test builds its own activity and calls UCGameSDK.defaultSDK() or
 * ActivityLauncher. Every callback code is recorded in a Calls list, so whole code sequences can
 * be compared. Most calls need init first. initGame runs initSDK, moves the clock 1500 ms and
 * waits for the gift and guide update checks before returning the activity.
 */
package ltzd.miniplay.lordrush.ninegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.SdkTestCase;
import cn.uc.gamesdk.ar.account.ActivityLauncher;
import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.component.activity.UCLogoActivity;
import cn.uc.gamesdk.ar.component.dialog.ExitDialog;
import cn.uc.gamesdk.ar.forgame.GameParamInfo;
import cn.uc.gamesdk.ar.forgame.UCCallbackListener;
import cn.uc.gamesdk.ar.forgame.UCCallbackListenerNullException;
import cn.uc.gamesdk.ar.forgame.UCGameSDK;
import cn.uc.gamesdk.ar.forgame.UCLanguage;
import cn.uc.gamesdk.ar.forgame.UCLogLevel;
import cn.uc.gamesdk.ar.forgame.UCOrientation;

import com.brilavio.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

/** The SDK's public API as the game calls it, through the launcher or UCGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkTest extends SdkTestCase {
    /**
     * Shared logout listener: initGame and the init test register it, and the logout test reads
     * its codes. JUnit 4 builds a new test object for each method, so this list starts empty in
     * every test.
     */
    private final Calls logout = new Calls();

    @Test
    public void initShowsLogoThenCallsBackAfterDelay() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Calls init = new Calls();
        // initSDK throws UCCallbackListenerNullException while the bind and logout notify
        // listeners are not both set, here with neither and then with bind only. A refused init
        // starts no activity.
        assertThrows(UCCallbackListenerNullException.class, () -> sdk().initSDK(game, UCLogLevel.DEBUG, params(), init));
        sdk().setBindNotifyListener(new Calls());
        assertThrows(UCCallbackListenerNullException.class, () -> sdk().initSDK(game, UCLogLevel.DEBUG, params(), init));
        assertNull(shadowOf(game).getNextStartedActivity());

        sdk().setLogoutNotifyListener(logout);
        long posted = SystemClock.uptimeMillis();
        sdk().initSDK(game, UCLogLevel.DEBUG, params(), init);
        ActivityController<UCLogoActivity> logo = startNext(game, UCLogoActivity.class);
        // The delay counts from when initSDK posts it. For example, if building the logo took 30
        // ms, this advances 1469 ms, landing at posted + 1499.
        advance(posted + 1499 - SystemClock.uptimeMillis()); // building the logo moves the clock
        assertTrue(init.codes.isEmpty());
        assertFalse(logo.get().isFinishing());
        // The 1500th millisecond after posting is the one that calls init back with 0 and finishes
        // the logo.
        advance(1);
        assertEquals(List.of(0), init.codes);
        assertTrue(logo.get().isFinishing());
        waitForUpdateChecks();
    }

    @Test
    public void loginBeforeInitIsRefusedAndLoginStateFollowsTheLogin() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Calls login = new Calls();
        // Called right after setup, before the init delay has passed, login answers -10 at once.
        // The state stays logged out, with uid -1 and an empty session id.
        sdk().login(game, login);
        assertEquals(List.of(-10), login.codes);
        assertFalse(sdk().isLogin());
        assertEquals(-1, sdk().getUid());
        assertEquals("", sdk().getSessionid());

        // Once the init delay passes, AppActivity's own start logs in with no login call from the
        // test, as in AppStartTest.
        advance(1500);
        waitFor(() -> sdk().isLogin());
        waitForUpdateChecks();
        assertTrue(sdk().getUid() > 0);
        assertFalse(sdk().getSessionid().isEmpty());
    }

    @Test
    public void exitDialogContinuesOrExitsTheGame() throws Exception {
        AppActivity game = startLauncher();
        Calls exit = new Calls();
        sdk().exitSDK(game, exit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        assertEquals("Are you sure to exit game?", text(dialog, R.id.tvMessage));
        // An outside touch is not consumed and the dialog stays open.
        assertFalse(dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0)));
        assertTrue(dialog.isShowing());
        // Back on the exit dialog means carry on: the callback gets -703, the dialog closes and
        // the game keeps running.
        dialog.onBackPressed();
        assertEquals(List.of(-703), exit.codes);
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        // Back on the launcher opens a separate dialog whose negative button reads the exit-game
        // string. Clicking that button closes the dialog and finishes the activity.
        game.onBackPressed();
        Dialog launcherDialog = ShadowDialog.getLatestDialog();
        assertTrue(launcherDialog != dialog && launcherDialog.isShowing());
        assertEquals(game.getString(R.string.uc_btn_exit_game), text(launcherDialog, R.id.btnNegative));
        launcherDialog.findViewById(R.id.btnNegative).performClick();
        assertFalse(launcherDialog.isShowing());
        assertTrue(game.isFinishing());
    }

    @Test
    public void exitWithoutUrlExitsAtOnce() throws Exception {
        Activity game = initGame();
        // With an empty exit_url in the service config, exitSDK answers -702 at once and shows no
        // dialog.
        SdkStateManager.getInstance().getCdService().setExit_url("");
        Calls exit = new Calls();
        sdk().exitSDK(game, exit);
        assertEquals(List.of(-702), exit.codes);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void logoutNeedsALoginThenLogsOut() throws Exception {
        Activity game = initGame();
        // Without a login, logout answers -11 straight away.
        sdk().logout();
        assertEquals(List.of(-11), logout.codes);

        login(game);
        sdk().logout();
        // After a login, the 0 arrives asynchronously, so the test waits for the second code.
        waitFor(() -> logout.codes.size() == 2);
        assertEquals(List.of(-11, 0), logout.codes);
        assertFalse(sdk().isLogin());
    }

    @Test
    public void floatButtonNeedsALoginThenShowsHidesAndGoes() throws Exception {
        Activity game = initGame();
        Calls fb = new Calls();
        sdk().createFloatButton(game, fb);
        assertEquals(List.of(-11), fb.codes);
        assertNull(floatIcon());

        login(game);
        sdk().createFloatButton(game, fb);
        advance(100);
        View icon = floatIcon();
        assertTrue(icon.isAttachedToWindow());
        assertEquals(View.VISIBLE, icon.getVisibility());
        // Passing true hides the icon (GONE) and false shows it again.
        sdk().showFloatButton(game, true);
        assertEquals(View.GONE, icon.getVisibility());
        sdk().showFloatButton(game, false);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The welcome views and the running Timer threads are captured before the destroy, so
        // their detachment and the end of the icon's idle timer can be checked after it.
        View welcome = floatView("welcomeView");
        View firstStartWelcome = floatView("firstStartWelcomeView");
        Set<Thread> timers = idleTimers();
        sdk().destoryFloatButton(game);
        advance(0);
        assertFalse(icon.isAttachedToWindow());
        assertFalse(welcome.isAttachedToWindow());
        assertFalse(firstStartWelcome.isAttachedToWindow());
        assertNull(floatIcon());
        waitFor(() -> !idleTimers().containsAll(timers)); // the icon's idle timer has ended
    }

    @Test
    public void updateDownloadReplacesOnlyAnOlderVersion() throws Exception {
        Activity game = initGame();
        String apk = new File(game.getFilesDir(), "9GameApp.apk").getPath();
        String info = new File(game.getFilesDir(), "version.info").getPath();
        String url = "http://downloads.example/store/client.apk";
        long first = ActivityLauncher.enqueueDownload(apk, info, url, "1.9");
        assertTrue(new File(apk).createNewFile()); // downloaded
        // Once an APK file exists, asking again for the same 1.9 queues nothing and gives -1.
        assertEquals(-1, ActivityLauncher.enqueueDownload(apk, info, url, "1.9"));
        // 1.10 is still queued with a new id, so it counts as newer than 1.9, though as plain text
        // "1.10" sorts below "1.9".
        long second = ActivityLauncher.enqueueDownload(apk, info, url, "1.10");
        assertNotEquals(-1, second);
        assertNotEquals(first, second);
    }

    @Test
    public void sdkScreensFollowOrientationAndLanguage() throws Exception {
        sdk().setOrientation(UCOrientation.PORTRAIT);
        Activity game = initGame();
        UCLogoActivity logo = startNext(game, UCLogoActivity.class).get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, logo.getRequestedOrientation());

        sdk().setLanguage(UCLanguage.ARABIC);
        // The exit dialog is opened only once the config holds an exit prompt, so the Arabic text
        // fetched after setLanguage is the one shown.
        waitFor(() -> SdkStateManager.getInstance().getCdService().getExit_prompt() != null);
        sdk().exitSDK(game, new Calls());
        assertEquals("هل أنت متأكد من الخروج من اللعبة؟", text(ShadowDialog.getLatestDialog(), R.id.tvMessage));
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-mdpi")
    public void utilReadsDeviceAndNetworkFromTheLauncher() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        assertEquals("0123456789abcdef", Util.getDeviceId(game));
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // This second id is not returned as is: Util gives 16 uppercase hex digits in its place,
        // as the pattern checks.
        String hashed = Util.getDeviceId(game);
        assertTrue(hashed, hashed.matches("[0-9A-F]{16}"));
        // The qualifiers give a 1280 by 720 screen at mdpi, so 1280 by 720 pixels. getDevicePixel
        // packs the width in the high 16 bits and the height in the low ones: 1280 << 16 | 720 =
        // 83886800.
        assertEquals(1280 << 16 | 720, Util.getDevicePixel());

        ShadowConnectivityManager net = shadowOf(game.getSystemService(ConnectivityManager.class));
        // With both networks disconnected, neither check passes. A connected mobile network
        // satisfies isNetworkConnect but not isWifiConnect, and only a connected Wi-Fi makes
        // isWifiConnect true.
        net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
        net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
        assertFalse(Util.isNetworkConnect());
        assertFalse(Util.isWifiConnect());
        net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
        assertTrue(Util.isNetworkConnect());
        assertFalse(Util.isWifiConnect());
        net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
        assertTrue(Util.isWifiConnect());
    }

    // ---------------------------------------------------------------- helpers

    private static Set<Thread> idleTimers() {
        // Collects the live threads whose names start with "Timer-", the default name
        // java.util.Timer gives its threads. The float button test compares these sets before and
        // after the destroy.
        Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-")) {
                timers.add(t);
            }
        }
        return timers;
    }

    private static UCGameSDK sdk() {
        return UCGameSDK.defaultSDK();
    }

    private static GameParamInfo params() {
        GameParamInfo params = new GameParamInfo();
        params.setCpId(20087);
        params.setGameIdMap(Map.of(UCLanguage.ENGLISH, 540551L, UCLanguage.ARABIC, 540552L));
        return params;
    }

    /** A game activity with the SDK initialised through initSDK and nobody logged in. */
    private Activity initGame() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Both notify listeners must be set or initSDK throws, as the init test shows.
        sdk().setBindNotifyListener(new Calls());
        sdk().setLogoutNotifyListener(logout);
        Calls init = new Calls();
        sdk().initSDK(game, UCLogLevel.DEBUG, params(), init);
        advance(1500);
        assertEquals(List.of(0), init.codes);
        waitForUpdateChecks();
        return game;
    }

    /** Init's update checks find the seeded gifts and guides; waiting lets no request outlive the test. */
    private static void waitForUpdateChecks() {
        waitFor(() -> SdkStateManager.hasGiftUpdate() && SdkStateManager.hasGuideUpdate());
    }

    private static void login(Activity game) throws Exception {
        Calls login = new Calls();
        sdk().login(game, login);
        // Login answers asynchronously, so this waits for any code and then requires exactly one,
        // 0.
        waitFor(() -> !login.codes.isEmpty());
        assertEquals(List.of(0), login.codes);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Keeps each callback code in arrival order and drops the data string, so tests compare whole
     * sequences with List.of.
     */
    private static final class Calls implements UCCallbackListener<String> {
        final List<Integer> codes = new ArrayList<>();

        @Override
        public void callback(int code, String data) {
            codes.add(code);
        }
    }
}
