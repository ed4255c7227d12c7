package cn.uc.gamesdk.ar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import cn.uc.gamesdk.ar.account.AccountManager;
import cn.uc.gamesdk.ar.account.ActivityLauncher;
import cn.uc.gamesdk.ar.account.FloatButton;
import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.component.activity.UCLogoActivity;
import cn.uc.gamesdk.ar.config.Constants;
import cn.uc.gamesdk.ar.forgame.UCGameSDK;
import cn.uc.gamesdk.ar.log.ToastUtil;
import cn.uc.gamesdk.ar.log.WaitingDialogManager;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;
import cn.uc.gamesdk.ar.stub.SdkServer;

import ltzd.miniplay.lordrush.ninegame.AppActivity;

import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.apache.http.client.protocol.RequestProxyAuthentication;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.NoopUserTokenHandler;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Shared set-up: a fresh SDK state and the server stand-in on 127.0.0.1 for every test.
 */
public abstract class SdkTestCase {
    protected SdkServer server;

    @Before
    public void startServer() throws Exception {
        // Singletons and static UI fields are set to null so that each test starts like a fresh
        // process. The fields are found by name, so renaming them breaks this set-up.
        clear(UCGameSDK.class, "instance");
        clear(AccountManager.class, "instance");
        clear(SdkStateManager.class, "instance");
        clear(FloatButton.class, "instance");
        clear(WaitingDialogManager.class, "dialog");
        clear(ToastUtil.class, "toast");
        clear(ActivityLauncher.class, "downloadCompleteReceiver");
        clear(ActivityLauncher.class, "packageAddedReceiver");
        GlobalRuntimeModel.clearData();
        // android-async-http runs its requests at once on one shared HttpContext. httpclient 4.5, which
        // stands in for Android's own org.apache.http here, reads the connection back from that context
        // for the proxy check and the user token: at times another request's, just released
        // ("Connection has been shut down"). Neither is used: no proxy, no user token.
        DefaultHttpClient http = (DefaultHttpClient) client().getHttpClient();
        http.removeRequestInterceptorByClass(RequestProxyAuthentication.class);
        http.setUserTokenHandler(NoopUserTokenHandler.INSTANCE);
        server = SdkServer.start();
        // Set before any request is sent; post and get read serverUrl each time they build a
        // request URL.
        Constants.serverUrl = server.url();
    }

    @After
    public void stopServer() throws Exception {
        // Requests still on their way must not reach the next test, nor move its clock. They carry no
        // Context, so cancelAllRequests does not reach them: they are waited for.
        ThreadPoolExecutor requests = (ThreadPoolExecutor) client().getThreadPool();
        // Polls while running the main looper, because replies are delivered on it; the wait is
        // limited to 30 s.
        waitFor(() -> requests.getActiveCount() == 0);
        server.stop();
    }

    private static AsyncHttpClient client() throws Exception {
        // Looked up by name because the field is package-private in another package.
        Field client = Class.forName("cn.uc.gamesdk.ar.api.UcenterApi").getDeclaredField("client");
        client.setAccessible(true);
        return (AsyncHttpClient) client.get(null);
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds; the server answers on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // A 30 s limit overall; the final assert fails the test with "timed out" instead of
        // hanging the run.
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // idle() runs the tasks that are already due without moving the clock; advance() moves
            // the clock.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The 10 ms sleep keeps the loop from spinning while the server threads work.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition met just at the deadline still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets the main looper's clock run, for the SDK's delayed posts. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The launcher as Android starts it: the logo, init after 1500 ms, the first-start guest login
     * and the float button; init's update checks are waited for, so that no request outlives the test.
     */
    protected static AppActivity startLauncher() {
        // setup() runs create, start and resume, so initSDK in onCreate has already been called
        // when this returns.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        startNext(game, UCLogoActivity.class);
        advance(1500);
        waitFor(() -> UCGameSDK.defaultSDK().isLogin() && SdkStateManager.hasGiftUpdate()
                && SdkStateManager.hasGuideUpdate());
        return game;
    }

    /** The float button's icon, or null while there is no float button. */
    protected static View floatIcon() throws Exception {
        return floatView("iconView");
    }

    /** One of the float button's views, or null while there is no float button. */
    protected static View floatView(String name) throws Exception {
        Field instance = FloatButton.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object floatButton = instance.get(null);
        if (floatButton == null) {
            return null;
        }
        Field view = FloatButton.class.getDeclaredField(name);
        view.setAccessible(true);
        return (View) view.get(floatButton);
    }

    protected static NetworkInfo network(int type, boolean connected) {
        // Subtype 0, marked available; the state and the detailed state both follow the connected
        // flag.
        return ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0,
                true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** Creates the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started",
                intent != null && intent.getComponent().getClassName().equals(type.getName()));
        // Built from the started intent, so the new activity sees the same extras that the SDK put
        // in.
        return Robolectric.buildActivity(type, intent).setup();
    }
}
