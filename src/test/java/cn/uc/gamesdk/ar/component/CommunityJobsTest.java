/*
 * Runs the community screen against the test server as a player would. `startLauncher` starts the
 * game's `AppActivity`, and a click on the float button then starts `UCCommunityActivity`. Helpers
 * tap tabs, wait for lists to fill, open entries and check which fragment sits in
 * `R.id.container`. The tests cover the gift, guide, thread and account tabs, the community app's
 * download, install and open flow with a remembered choice, the network and server error overlays,
 * paging caps, and switching tabs while a detail request is still pending. The `game` field is set
 * by `startGame`, which must run before `openGameCommunity`. The main looper runs only when
 * `idle()` or `advance` is called, so replies are awaited with `waitFor`.
 */
package cn.uc.gamesdk.ar.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.SdkTestCase;
import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.account.FloatButton;
import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.component.activity.UCCommunityActivity;
import cn.uc.gamesdk.ar.component.activity.UCGuestBindActivity;
import cn.uc.gamesdk.ar.component.activity.UCLoginActivity;
import cn.uc.gamesdk.ar.component.community.AccountFragment;
import cn.uc.gamesdk.ar.component.community.GuideDetailFragment;
import cn.uc.gamesdk.ar.component.community.GuideListFragment;
import cn.uc.gamesdk.ar.component.community.PostDetailFragment;
import cn.uc.gamesdk.ar.component.community.ThreadListFragment;
import cn.uc.gamesdk.ar.component.dialog.ConfirmDialog;
import cn.uc.gamesdk.ar.component.dialog.DownloadTipDialog;
import cn.uc.gamesdk.ar.component.dialog.OpenAppDialog;
import cn.uc.gamesdk.ar.component.view.EmptyLayout;
import cn.uc.gamesdk.ar.config.Constants;
import cn.uc.gamesdk.ar.forgame.UCGameSDK;
import cn.uc.gamesdk.ar.model.CDService;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;

import java.io.File;

import ltzd.miniplay.lordrush.ninegame.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The community page as a player uses it: game start, float button, then each tab's job.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest extends SdkTestCase {
    /**
     * The package the claim button looks for; installing a package under this name makes it offer
     * to open the app instead of downloading it.
     */
    private static final String COMMUNITY_APP = "com.ninegame.community";
    /**
     * Null until `startGame` runs; `openGameCommunity` and the download checks use it.
     */
    private AppActivity game;

    @Test
    public void giftTabListsGiftsAndClaimOffersDownloadWhenAppAbsent() {
        UCCommunityActivity c = openCommunity();
        View row = firstRow(c, R.id.giftList);
        assertEquals("7 gifts", text(c, R.id.gift_tip));
        assertEquals("Starter Pack", text(row, R.id.gifttitle));

        // No package named `COMMUNITY_APP` is installed at this point, so the claim leads to the
        // download offer.
        row.findViewById(R.id.claim).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadTipDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void guidesTabListsArticlesAndOpensOneWithItsContent() {
        UCCommunityActivity c = openCommunity();
        tab(c, R.id.guidesll);
        openFirst(c, R.id.guideslist);

        View detail = shown(c, GuideDetailFragment.class).getView();
        assertEquals("Beginner's guide", text(detail, R.id.guidestitle));
        WebView web = (WebView) detail.findViewById(R.id.webview);
        // The article body arrives asynchronously and is loaded with `loadDataWithBaseURL`; the
        // shadow records that call once it happens.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Tip 1: plan ahead"));
        assertEquals("By GameMaster", text(detail, R.id.author));
    }

    @Test
    public void threadsTabOpensTopicWithItsComments() {
        UCCommunityActivity c = openCommunity();
        tab(c, R.id.discussll);
        assertEquals("7 topics", text(c, R.id.discussiontv));
        openFirst(c, R.id.discussList);

        View detail = shown(c, PostDetailFragment.class).getView();
        assertEquals("Welcome to the forum", text(detail, R.id.posttitle));
        ListView comments = (ListView) detail.findViewById(R.id.listview);
        waitFor(() -> comments.getAdapter() != null);
        // Adapter position 0 is the header, which holds the reply count and the first post;
        // positions 1 and 2 are the two comments.
        View header = comments.getAdapter().getView(0, null, comments);
        assertEquals("2 replies", text(header, R.id.reply));
        assertEquals("Welcome to the forum. This is the first post of the thread.", text(header, R.id.headcontent));
        assertEquals("Thanks for posting this.", text(comments.getAdapter().getView(1, null, comments), R.id.content));
        assertEquals("I agree, see you in game.", text(comments.getAdapter().getView(2, null, comments), R.id.content));
    }

    @Test
    public void accountTabShowsNameLogsOutAndTheGameLogsInAgain() throws Exception {
        startGame();
        // The account is bound from a separate plain activity, and `waitFor` blocks until the
        // runtime model reports the bound username.
        Activity bindScreen = Robolectric.buildActivity(Activity.class).setup().get();
        AppController.bindAccount(bindScreen, "hero_one", "secret123");
        waitFor(() -> "hero_one".equals(GlobalRuntimeModel.getInstance().getAccountInfo().getUsername()));

        UCCommunityActivity c = openGameCommunity();
        tab(c, R.id.accountll);
        View account = shown(c, AccountFragment.class).getView();
        assertEquals("hero_one", text(account, R.id.username));
        assertEquals(View.VISIBLE, account.findViewById(R.id.login).getVisibility());

        account.findViewById(R.id.logoutBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog);
        confirm.findViewById(R.id.btnNegative).performClick(); // "Yes" sits on the negative button
        // Polls until the SDK reports it is logged out; the community activity should finish along
        // with that.
        waitFor(() -> !UCGameSDK.defaultSDK().isLogin());
        assertTrue(c.isFinishing());
        assertNull(floatIcon()); // the game's logout listener removed it and logs in again

        // After logout the game launched the login screen; `startNext` builds the activity that
        // the game started.
        UCLoginActivity login = startNext(game, UCLoginActivity.class).get();
        ((TextView) login.findViewById(R.id.etLoginPassword)).setText("secret123");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> UCGameSDK.defaultSDK().isLogin());
        // Lets main-thread work scheduled up to 100 ms ahead run before checking that the float
        // icon is attached again.
        advance(100);
        assertTrue(floatIcon().isAttachedToWindow());
    }

    @Test
    public void communityAppIsDownloadedAndInstalledOrOpenedWithRememberedChoice() {
        UCCommunityActivity c = openCommunity();
        View claim = firstRow(c, R.id.giftList).findViewById(R.id.claim);

        claim.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick(); // Download
        // Runs the Download click's work so the request reaches the download manager.
        idle();
        DownloadManager dm = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = dm.query(new DownloadManager.Query());
        assertEquals(1, queued.getCount());
        queued.moveToFirst();
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        assertTrue(queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)).endsWith(".apk"));

        // The download manager does not write a file here, so the test sets the destination and a
        // successful status itself. It then broadcasts completion under the same id.
        File apk = new File(game.getFilesDir(), "9GameApp.apk");
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        request.setDestinationUri(Uri.fromFile(apk)); // where the download manager put it
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        game.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        assertNull("installs only after its delay", shadowOf(game).peekNextStartedActivity());
        // After one second the delayed install starts; `getNextStartedActivity` takes that intent
        // off the queue, unlike peek.
        advance(1000);
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());

        PackageInfo app = new PackageInfo();
        app.packageName = COMMUNITY_APP;
        app.versionCode = 1075;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = COMMUNITY_APP;
        // With the package now installed, the next claim shows `OpenAppDialog` instead of the
        // download offer.
        shadowOf(game.getPackageManager()).installPackage(app);
        claim.performClick();
        Dialog open = ShadowDialog.getLatestDialog();
        assertTrue(open instanceof OpenAppDialog);
        ((CheckBox) open.findViewById(R.id.cbShouldShow)).performClick();
        assertTrue(game.getSharedPreferences("9gamesdk_ar", 0).getBoolean("no_open_app_dialog", false));
        open.findViewById(R.id.btnPositive).performClick(); // Open
        assertEquals(COMMUNITY_APP, shadowOf(c).getNextStartedActivity().getPackage());

        // Because the choice is remembered, this claim opens the app directly: no new dialog
        // appears and the earlier one is no longer showing.
        claim.performClick();
        assertSame("no second dialog", open, ShadowDialog.getLatestDialog());
        assertFalse(open.isShowing());
        assertEquals(COMMUNITY_APP, shadowOf(c).getNextStartedActivity().getPackage());
    }

    @Test
    public void listsShowNoNetworkThenServerErrorOverlays() {
        startGame();
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the online state can be restored later; setting the active network to null makes
        // the device appear offline when the page opens.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        UCCommunityActivity c = openGameCommunity();
        EmptyLayout overlay = (EmptyLayout) c.findViewById(R.id.emptylayout);
        assertEquals(EmptyLayout.TYPE_ERROR_INTERNET_CONNECTION, overlay.getType());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("No internet connection. Tap to retry.", overlay.getMessage());

        // Back online but with the server stopped, so the retry reaches the network and fails
        // there. The overlay switches to its service-unavailable type.
        shadowOf(cm).setActiveNetworkInfo(online);
        server.stop();
        overlay.performClick(); // retry
        waitFor(() -> overlay.getType() == EmptyLayout.TYPE_SERVICE_UNAVAILBLE);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Service unavailable. Tap to retry.", overlay.getMessage());
    }

    @Test
    public void listsStopAtTheirCapOnAShortLastPageAndARetriedPageOpensItsOwnRows() {
        // Caps of 9 over the server's 7 rows of each kind: the second page of 5 is the last and short.
        CDService config = SdkStateManager.getInstance().getCdService();
        // Pages hold 5 rows, so the second page adds 2 (5 + 2 = 7). That stays under the cap of 9,
        // so the short page ends the paging.
        config.setKa_totalcount(9);
        config.setThreads_totalcount(9);
        config.setNews_totalcount(9);
        UCCommunityActivity c = openCommunity();
        scrollToEnd(c, R.id.giftList);
        // `rows` leaves out the footer: an adapter count of 8 means 7 rows.
        waitFor(() -> rows(c, R.id.giftList) == 7);
        tab(c, R.id.discussll);
        scrollToEnd(c, R.id.discussList);
        waitFor(() -> rows(c, R.id.discussList) == 7);

        tab(c, R.id.guidesll);
        // `serverUrl` is static and shared with later tests, so it is restored before the retry.
        Constants.serverUrl = server.url() + "/gone"; // the second page's request fails
        scrollToEnd(c, R.id.guideslist);
        EmptyLayout overlay = (EmptyLayout) c.findViewById(R.id.emptylayout);
        waitFor(() -> overlay.getType() == EmptyLayout.TYPE_SERVICE_UNAVAILBLE && overlay.isShown());
        Constants.serverUrl = server.url();
        overlay.performClick(); // retry: the second page replaces the list
        // After the retry the list holds only the second page's 2 rows, so its first entry is the
        // sixth article.
        waitFor(() -> rows(c, R.id.guideslist) == 2);
        openFirst(c, R.id.guideslist);
        assertEquals("Boss fight tips", text(shown(c, GuideDetailFragment.class).getView(), R.id.guidestitle));
    }

    @Test
    public void switchingFromGiftTabLeavesOnlyTheNewList() {
        UCCommunityActivity c = openCommunity();
        // Waits for the gift list to fill before switching, so no gift reply is still pending when
        // the tab changes.
        firstRow(c, R.id.giftList);
        tab(c, R.id.discussll);
        assertOnlyList(c, R.id.discussList);
        tab(c, R.id.guidesll);
        assertOnlyList(c, R.id.guideslist);
    }

    @Test
    public void detailPageLeftOpenGoesOnTabSwitchAndSwitchingBackWorks() {
        UCCommunityActivity c = openCommunity();
        tab(c, R.id.discussll);
        openFirst(c, R.id.discussList);
        shown(c, PostDetailFragment.class);

        tab(c, R.id.guidesll); // the topic's reply arrives after its page is gone
        assertTrue(shown(c, GuideListFragment.class).isVisible());
        // The container holds a single child view, so the stale detail page was removed, not just
        // covered.
        assertEquals(1, ((ViewGroup) c.findViewById(R.id.container)).getChildCount());
        openFirst(c, R.id.guideslist);
        shown(c, GuideDetailFragment.class);

        tab(c, R.id.discussll); // likewise the article's reply
        assertEquals(1, ((ViewGroup) c.findViewById(R.id.container)).getChildCount());
        openFirst(c, R.id.discussList);
        View detail = shown(c, PostDetailFragment.class).getView();
        waitFor(() -> ((ListView) detail.findViewById(R.id.listview)).getAdapter() != null);
        // Back returns from the topic to the thread list; `idle()` lets the fragment change run.
        detail.findViewById(R.id.back).performClick();
        idle();
        assertTrue(shown(c, ThreadListFragment.class).isVisible());
    }

    @Test
    public void guestLoggingInFromAccountTabClosesCommunity() {
        UCCommunityActivity c = openCommunity();
        tab(c, R.id.accountll);
        shown(c, AccountFragment.class).getView().findViewById(R.id.loginBtn).performClick();
        ShadowActivity.IntentForResult login = shadowOf(c).getNextStartedActivityForResult();
        assertEquals(UCGuestBindActivity.class.getName(), login.intent.getComponent().getClassName());
        // The support library stores the fragment's index in the high 16 bits of the request code,
        // so only the low 16 bits carry the request code the fragment used.
        assertEquals(1, login.requestCode & 0xffff);

        // Returns result code 123123 with no data; the community should close in response.
        shadowOf(c).receiveResult(login.intent, 123123, null);
        idle();
        assertTrue(c.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private void startGame() {
        game = startLauncher();
    }

    private UCCommunityActivity openCommunity() {
        startGame();
        return openGameCommunity();
    }

    /** Taps the float button and builds the community page it starts. */
    private UCCommunityActivity openGameCommunity() {
        // Same as tapping the float button; the click starts the community activity from `game`.
        FloatButton.getInstance(game).onClick();
        UCCommunityActivity c = startNext(game, UCCommunityActivity.class).get();
        // Runs the page's start-up work queued on the main looper before the tests look at it.
        idle();
        return c;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper that are due now, without moving the clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a tab; its fragment change lands before any reply still on its way. */
    private static void tab(UCCommunityActivity c, int tabId) {
        c.findViewById(tabId).performClick();
        // Commits the fragment swap right away, so the new tab's fragment is in place before
        // `idle()` delivers any pending reply.
        c.getSupportFragmentManager().executePendingTransactions();
        idle();
    }

    /** Scrolls to the list's end once its 500 ms load throttle has passed, so it asks for its next page. */
    private static void scrollToEnd(Activity c, int listId) {
        ListView list = (ListView) c.findViewById(listId);
        firstRow(c, listId);
        try {
            // Sleeps the real thread; an interruption becomes an `AssertionError` so the test
            // fails instead of scrolling too early.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Selecting the last position, which is the footer, scrolls the list to its end.
        list.setSelection(list.getCount() - 1);
        idle();
    }

    /** The rows the list shows, its footer left out. */
    private static int rows(Activity c, int listId) {
        return ((ListView) c.findViewById(listId)).getAdapter().getCount() - 1;
    }

    /** Waits for the list to fill from the server and returns its first row. */
    private static View firstRow(Activity c, int listId) {
        ListView list = (ListView) c.findViewById(listId);
        // A count above 1 means at least one row besides the footer has arrived.
        waitFor(() -> list.getAdapter().getCount() > 1);
        // With a null `convertView` the adapter builds a new, unattached row view, so clicks on it
        // still reach its listeners.
        return list.getAdapter().getView(0, null, list);
    }

    /** Opens the first entry; its page requests the content, whose reply is not delivered yet. */
    private static void openFirst(UCCommunityActivity c, int listId) {
        firstRow(c, listId);
        ListView list = (ListView) c.findViewById(listId);
        // Clicks position 0 with no view and an id of 0; the item-click listener opens the entry's
        // detail page.
        list.performItemClick(null, 0, 0);
        // Commits the detail page's transaction so `shown` finds it on top of the container.
        c.getSupportFragmentManager().executePendingTransactions();
    }

    /** The fragment on top of the container, checked to be of the expected type. */
    private static <T extends Fragment> T shown(UCCommunityActivity c, Class<T> type) {
        // When several fragments share the container, `findFragmentById` returns the one added
        // most recently.
        Fragment top = c.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue("shown: " + top, type.isInstance(top));
        return type.cast(top);
    }

    private static void assertOnlyList(Activity c, int listId) {
        assertEquals(1, ((ViewGroup) c.findViewById(R.id.container)).getChildCount());
        assertNotNull(c.findViewById(listId));
        // Each of the other two list ids must be missing from the view tree.
        for (int other : new int[] {R.id.giftList, R.id.discussList, R.id.guideslist}) {
            if (other != listId) {
                assertNull(c.findViewById(other));
            }
        }
    }

    private static String text(Activity c, int id) {
        return ((TextView) c.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
