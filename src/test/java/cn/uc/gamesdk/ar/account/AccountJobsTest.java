package cn.uc.gamesdk.ar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.SdkTestCase;
import cn.uc.gamesdk.ar.api.ApiResponseHandler;
import cn.uc.gamesdk.ar.api.UcenterApi;
import cn.uc.gamesdk.ar.component.activity.UCCaptchaActivity;
import cn.uc.gamesdk.ar.component.activity.UCGuestBindActivity;
import cn.uc.gamesdk.ar.component.activity.UCLoginActivity;
import cn.uc.gamesdk.ar.config.Constants;
import cn.uc.gamesdk.ar.db.UCAccountDao;
import cn.uc.gamesdk.ar.forgame.GameParamInfo;
import cn.uc.gamesdk.ar.forgame.UCGameSDK;
import cn.uc.gamesdk.ar.forgame.UCLanguage;
import cn.uc.gamesdk.ar.forgame.UCLogLevel;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;
import cn.uc.gamesdk.ar.model.UCAccountDBModel;
import cn.uc.gamesdk.ar.stub.SdkServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs, each driven through UCGameSDK, the real screens and
 * the real handlers against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends SdkTestCase {
    /**
     * Codes passed to the login listener, in arrival order; tests wait for the first one and
     * expect 0.
     */
    private final List<Integer> logins = new ArrayList<>();
    /**
     * Codes from the bind notify listener that startGame registers.
     */
    private final List<Integer> binds = new ArrayList<>();
    /**
     * The host activity from startGame; the SDK starts its screens from it, and nextStartedIs
     * inspects them.
     */
    private Activity game;

    @Test
    public void loginFromLoginScreenStoresAccountAndReportsSuccess() throws Exception {
        startGame();
        // The account must exist on the server under this device's uuid before login, so the SDK
        // opens the login screen.
        long uid = serverRegister("alice", "secret1").getLong("uid");
        login();
        // Only the password is typed: the name field comes filled in from the server's user list.
        UCLoginActivity screen = loginThroughScreen("secret1");

        assertTrue(screen.isFinishing());
        assertEquals(uid, UCGameSDK.defaultSDK().getUid());
        UCAccountDBModel saved = new UCAccountDao().findByUid(uid);
        assertEquals("alice", saved.getUsername());
        assertEquals(UCGameSDK.defaultSDK().getSessionid(), saved.getSessionid());
        // A single stored row shows that the login saved the account once, not twice.
        assertEquals(1, new UCAccountDao().findAll().size());
        // The last account is also kept as JSON in the preferences under "last_account_info".
        assertEquals("alice", lastAccount().getString("username"));
    }

    @Test
    public void registerFromSignupViewLogsTheNewAccountIn() throws Exception {
        startGame();
        serverRegister("alice", "secret1");
        login();
        UCLoginActivity screen = openLoginScreen();
        click(screen, R.id.tvOpenSignupView);
        type(screen, R.id.etSignupUsername, "bob");
        type(screen, R.id.etSignupPassword, "secret2");
        click(screen, R.id.btnSignup);
        // "bob" has only three characters, below isValidUsername's minimum of four, so a toast
        // appears and no request is sent.
        assertEquals(game.getString(R.string.uc_toast_username_invalid_format), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // "bob_2" passes the 4 to 20 character rule, so this second tap reaches the server.
        type(screen, R.id.etSignupUsername, "bob_2");
        click(screen, R.id.btnSignup);

        waitFor(() -> !logins.isEmpty());
        assertEquals(0, (int) logins.get(0));
        assertTrue(screen.isFinishing());
        assertEquals("bob_2", new UCAccountDao().findByUid(UCGameSDK.defaultSDK().getUid()).getUsername());
    }

    @Test
    public void failedUserListOpensManualLoginWhoseNameFieldClearsAndLogsIn() throws Exception {
        startGame();
        // With the server down, the user list request fails and the SDK falls back to the manual
        // login screen.
        server.stop(); // the first start's user list request fails
        login();
        UCLoginActivity screen = openLoginScreen();
        server = SdkServer.start();
        Constants.serverUrl = server.url();
        serverRegister("alice", "secret1");

        type(screen, R.id.etLoginPassword, "typed");
        click(screen, R.id.etLoginUsername);
        // Tapping the name field clears the password typed before it.
        assertEquals("", text(screen, R.id.etLoginPassword));
        type(screen, R.id.etLoginUsername, "alice");
        loginThroughScreen(screen, "secret1");
    }

    @Test
    public void returningUserIsLoggedInAutomaticallyWithStoredSession() throws Exception {
        startGame();
        serverRegister("alice", "secret1");
        login();
        loginThroughScreen("secret1");
        String session = UCGameSDK.defaultSDK().getSessionid();
        // The restart below must find the full stored account, so the test waits for that write
        // before going on.
        waitFor(() -> lastAccount().optInt("status") == 1); // the user info reply has been stored

        GlobalRuntimeModel.clearData(); // the game starts again
        // Cleared so that the wait below sees only the second start's login code.
        logins.clear();
        startGame();
        login();
        waitFor(() -> !logins.isEmpty());
        assertEquals(0, (int) logins.get(0));
        assertEquals(session, UCGameSDK.defaultSDK().getSessionid());
        // The welcome toast has the account name appended to the string resource.
        assertEquals(game.getString(R.string.uc_toast_welcome_back) + "alice", ShadowToast.getTextOfLatestToast());
        // No login screen was queued, so the stored session alone logged the user in.
        assertFalse(nextStartedIs(UCLoginActivity.class));
    }

    @Test
    public void guestBindsToNewNameAndKeepsUid() throws Exception {
        startGame();
        login();
        // Nothing is registered for this device, so login completes as a guest without any screen.
        waitFor(() -> !logins.isEmpty()); // a new device logs in as a guest
        long uid = UCGameSDK.defaultSDK().getUid();
        // The bind screen is opened directly, with the "open_type" extra set to "type_bind".
        Intent intent = new Intent(game, UCGuestBindActivity.class).putExtra("open_type", "type_bind");
        UCGuestBindActivity screen = Robolectric.buildActivity(UCGuestBindActivity.class, intent).setup().get();
        type(screen, R.id.etSignupUsername, "carol");
        type(screen, R.id.etSignupPassword, "secret3");
        click(screen, R.id.btnSignup);

        waitFor(() -> !binds.isEmpty());
        assertEquals(0, (int) binds.get(0));
        // Binding attaches the name to the guest account, so the uid stays the same.
        assertEquals(uid, UCGameSDK.defaultSDK().getUid());
        assertTrue(screen.isFinishing());
        assertEquals("carol", new UCAccountDao().findByUid(uid).getUsername());
    }

    @Test
    public void captchaAfterThreeWrongPasswordsRefreshesAndLetsTheUserIn() throws Exception {
        startGame();
        serverRegister("alice", "secret1");
        login();
        UCLoginActivity screen = openLoginScreen();
        View captchaRow = screen.findViewById(R.id.rlLoginCaptcha);
        View captchaImage = screen.findViewById(R.id.ivCaptcha);
        for (int i = 1; i <= 3; i++) {
            type(screen, R.id.etLoginPassword, "wrong" + i + "x");
            click(screen, R.id.btnLogin);
            // A final copy of i for the lambda. Waiting for exactly i toasts proves each reply
            // arrived before the next attempt.
            int shown = i;
            waitFor(() -> ShadowToast.shownToastCount() == shown);
            assertNotEquals(View.VISIBLE, captchaRow.getVisibility());
        }
        type(screen, R.id.etLoginPassword, "secret1");
        // On the fourth attempt the correct password alone is not enough.
        click(screen, R.id.btnLogin); // answered 51001
        // The row shows up first; waiting for the image to be enabled again also waits until the
        // captcha has loaded.
        waitFor(() -> captchaRow.getVisibility() == View.VISIBLE && captchaImage.isEnabled());
        String first = captchaId(screen);

        // Tapping the image goes through AppController.refreshCaptcha, which must yield a new
        // captcha id.
        captchaImage.performClick();
        waitFor(() -> !first.equals(captchaId(screen)) && captchaImage.isEnabled());
        String second = captchaId(screen);
        type(screen, R.id.etLoginPassword, "wrong4x");
        type(screen, R.id.etCaptCha, server.captchaCode(second));
        click(screen, R.id.btnLogin); // answered 50065 with a new captcha
        waitFor(() -> !second.equals(captchaId(screen)) && captchaImage.isEnabled());
        type(screen, R.id.etLoginPassword, "secret1");
        // The code of the newest captcha, since the failed attempt replaced the second one.
        type(screen, R.id.etCaptCha, server.captchaCode(captchaId(screen)));
        click(screen, R.id.btnLogin);

        waitFor(() -> !logins.isEmpty());
        assertEquals(0, (int) logins.get(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongPasswordAndTakenNameToastAndKeepTheScreenOpen() throws Exception {
        startGame();
        serverRegister("alice", "secret1");
        login();
        UCLoginActivity screen = openLoginScreen();
        type(screen, R.id.etLoginPassword, "wrong12");
        click(screen, R.id.btnLogin);
        waitForToast(R.string.uc_toast_invalid_username_or_password);
        assertFalse(screen.isFinishing());

        click(screen, R.id.tvOpenSignupView);
        type(screen, R.id.etSignupUsername, "alice");
        type(screen, R.id.etSignupPassword, "secret2");
        click(screen, R.id.btnSignup);
        waitForToast(R.string.uc_toast_account_already_registered);
        assertFalse(screen.isFinishing());
        assertTrue(logins.isEmpty());
        assertFalse(UCGameSDK.defaultSDK().isLogin());
    }

    @Test
    public void preselectedDeviceAccountLogsInWithStoredSessionThroughPlaceholder() throws Exception {
        // Set before any account is saved, so isSdCardMounted reports true for the whole test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // another game on this device left two accounts in the shared account database
        GlobalRuntimeModel.getInstance().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        Map<String, String> sessions = new HashMap<>();
        for (String name : new String[] {"alice", "bob_2"}) {
            JSONObject reply = serverRegister(name, "secret1");
            sessions.put(name, reply.getString("sessionid"));
            UCAccountDBModel account = new UCAccountDBModel();
            account.setUuid(AppController.getDeviceUuid());
            account.setUid(reply.getLong("uid"));
            account.setUsername(name);
            account.setSessionid(reply.getString("sessionid"));
            account.setStatus(1);
            new UCAccountDao().saveAccount(account);
        }

        startGame();
        login();
        UCLoginActivity screen = openLoginScreen();
        // A preselected stored account shows the placeholder instead of a password.
        assertEquals("zzzzzzzz", text(screen, R.id.etLoginPassword));
        String name = text(screen, R.id.etLoginUsername);
        // Changing the name keeps the placeholder. AppController.login then sees a name other than
        // the preselected one and sends the placeholder as a real password.
        type(screen, R.id.etLoginUsername, name.equals("alice") ? "bob_2" : "alice"); // no tap on the field
        click(screen, R.id.btnLogin);
        waitForToast(R.string.uc_toast_invalid_username_or_password);
        assertTrue(logins.isEmpty());
        // Back to the preselected name: the placeholder now leads to autoLogin with that account's
        // stored session.
        type(screen, R.id.etLoginUsername, name);
        click(screen, R.id.btnLogin);

        waitFor(() -> !logins.isEmpty());
        assertEquals(0, (int) logins.get(0));
        // The SDK holds the session saved for this name, not a new one.
        assertEquals(sessions.get(name), UCGameSDK.defaultSDK().getSessionid());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void serverListPreselectsMostRecentAccountEvenMonthsApart() throws Exception {
        startGame();
        serverRegister("older", "secret1");
        serverRegister("newer", "secret2");
        // 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, more than an int holds; the L keeps the
        // product in long arithmetic.
        backdateServerLogin("older", 30L * 24 * 3600 * 1000);
        login();
        openLoginScreen();
        // The preselection follows the server's last login time, not the order of registration.
        assertEquals("newer", AccountManager.getInstance().getCurrentUsername());
    }

    // ---------------------------------------------------------------- helpers

    /** The game's start: its listeners, initSDK, then the logo's 1500 ms until init finishes. */
    private void startGame() throws Exception {
        // A plain Activity instead of AppActivity, so only this test's listeners react to the SDK.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UCGameSDK sdk = UCGameSDK.defaultSDK();
        sdk.setBindNotifyListener((code, data) -> binds.add(code));
        sdk.setLogoutNotifyListener((code, data) -> { });
        GameParamInfo info = new GameParamInfo();
        HashMap<UCLanguage, Long> ids = new HashMap<>();
        ids.put(UCLanguage.ENGLISH, 540551L);
        ids.put(UCLanguage.ARABIC, 540552L);
        info.setGameIdMap(ids);
        // Game ids are the only parameters set; the SDK then waits for the logo delay.
        sdk.initSDK(game, UCLogLevel.DEBUG, info, (code, data) -> { });
        advance(1500);
        // Fails at once if init did not finish within the 1500 ms.
        assertTrue(GlobalRuntimeModel.getInstance().isSDKInitFinish());
    }

    private void login() throws Exception {
        // Each code is recorded, so a test can also spot a second or failed report.
        UCGameSDK.defaultSDK().login(game, (code, data) -> logins.add(code));
    }

    /** A named account that this device has used before (as the server knows it). */
    private JSONObject serverRegister(String name, String password) throws Exception {
        String[] reply = new String[1];
        // Registered with this device's uuid, so the server lists the account for this device.
        UcenterApi.register(AppController.getDeviceUuid(), name, password, new ApiResponseHandler("test") {
            @Override
            protected void handleSuccess(String response) {
                // Only replies without an "error" field land here, so an error reply makes the
                // wait time out.
                reply[0] = response;
            }
        });
        waitFor(() -> reply[0] != null);
        JSONObject json = new JSONObject(reply[0]);
        // result 0 is checked so that a refused registration fails here, not later.
        assertEquals(0, json.getInt("result"));
        return json;
    }

    private UCLoginActivity loginThroughScreen(String password) {
        return loginThroughScreen(openLoginScreen(), password);
    }

    private UCLoginActivity loginThroughScreen(UCLoginActivity screen, String password) {
        type(screen, R.id.etLoginPassword, password);
        click(screen, R.id.btnLogin);
        // Waits for the SDK's report rather than the screen closing, since the report comes last.
        waitFor(() -> !logins.isEmpty());
        assertEquals(0, (int) logins.get(0));
        return screen;
    }

    private UCLoginActivity openLoginScreen() {
        // The SDK starts the login screen only after its user list reply, so the test waits for
        // it.
        waitFor(() -> nextStartedIs(UCLoginActivity.class));
        return startNext(game, UCLoginActivity.class).get();
    }

    private boolean nextStartedIs(Class<?> type) {
        // Peeking leaves the intent in place for startNext to consume.
        Intent intent = shadowOf(game).peekNextStartedActivity();
        return intent != null && intent.getComponent().getClassName().equals(type.getName());
    }

    private JSONObject lastAccount() {
        try {
            // Reads the same preferences file as AppController; the "{}" default turns a missing
            // entry into an empty object.
            return new JSONObject(game.getSharedPreferences("9gamesdk_ar", 0).getString("last_account_info", "{}"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void waitForToast(int resId) {
        String expected = game.getString(resId);
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, int id) {
        // performClick returns true only when a click listener actually ran.
        assertTrue(screen.findViewById(id).performClick());
    }

    private static String captchaId(UCCaptchaActivity screen) {
        try {
            // The current captcha id is private to the screen, so it is read by reflection.
            Field field = UCCaptchaActivity.class.getDeclaredField("captchaId");
            field.setAccessible(true);
            return (String) field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Moves the account's last login on the stand-in back in time. */
    private void backdateServerLogin(String name, long millis) throws Exception {
        Field byName = SdkServer.class.getDeclaredField("byName");
        byName.setAccessible(true);
        Object account = ((Map<?, ?>) byName.get(server)).get(name);
        Field time = account.getClass().getDeclaredField("lastlogintime");
        time.setAccessible(true);
        // Subtracting moves the account's last login into the past by the given amount.
        time.setLong(account, time.getLong(account) - millis);
    }
}
