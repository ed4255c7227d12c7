/*
 * Holds process-wide SDK state in one lazily created instance: the server config object, the
 * latest gift and guide update results, the game id and a per-language cache of exit prompts.
 * Static helpers read and write flags and timestamps in the shared preference file and pass list
 * and detail requests on to the content API. initialize sets a default exit prompt, announces that
 * initialization has finished and may start an app download. applyExitPrompt and requestUpdates
 * send network requests whose handlers write their results back into this instance.
 */
package cn.uc.gamesdk.ar.account;

import android.content.Intent;
import android.text.TextUtils;

import cn.uc.gamesdk.ar.api.ContentApi;
import cn.uc.gamesdk.ar.api.UcenterApi;
import cn.uc.gamesdk.ar.callback.GiftListCallback;
import cn.uc.gamesdk.ar.callback.GuidesInfoCallback;
import cn.uc.gamesdk.ar.callback.GuidesListCallback;
import cn.uc.gamesdk.ar.callback.PostCommentInfoCallback;
import cn.uc.gamesdk.ar.callback.PostListCallback;
import cn.uc.gamesdk.ar.forgame.UCCallbackListener;
import cn.uc.gamesdk.ar.forgame.UCGameSDKStatusCode;
import cn.uc.gamesdk.ar.forgame.UCLanguage;
import cn.uc.gamesdk.ar.log.UcLog;
import cn.uc.gamesdk.ar.model.CDService;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;
import cn.uc.gamesdk.ar.model.GuidesUpdate;

import java.util.HashMap;

public final class SdkStateManager {

    private static SdkStateManager instance = null;

    private GuidesUpdate kaGuidesUpdate;
    private GuidesUpdate managementGuidesUpdate;
    private CDService cdService;
    private String gameId;
    /**
     * Package-visible so ExitPromptHandler can add prompts fetched from the server.
     */
    HashMap<UCLanguage, String> exitPrompts;

    private SdkStateManager() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The config object,
     * both update objects and the prompt map all start non-null.
     */
    public static synchronized SdkStateManager getInstance() {
        if (instance == null) {
            instance = new SdkStateManager();
            instance.cdService = new CDService();
            instance.kaGuidesUpdate = new GuidesUpdate();
            instance.managementGuidesUpdate = new GuidesUpdate();
            instance.exitPrompts = new HashMap<UCLanguage, String>();
        }

        return instance;
    }

    public final void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public final String getGameId() {
        return gameId;
    }

    public final CDService getCdService() {
        return cdService;
    }

    public final GuidesUpdate getKaGuidesUpdate() {
        return kaGuidesUpdate;
    }

    public final void setKaGuidesUpdate(GuidesUpdate kaGuidesUpdate) {
        this.kaGuidesUpdate = kaGuidesUpdate;
    }

    public final GuidesUpdate getManagementGuidesUpdate() {
        return managementGuidesUpdate;
    }

    public final void setManagementGuidesUpdate(GuidesUpdate guidesUpdate) {
        this.managementGuidesUpdate = guidesUpdate;
    }

    public static boolean isGiftRead() {
        return getInstance().getKaGuidesUpdate().isRead();
    }

    /**
     * Acts on whichever update object is stored now, and a later KaUpdateHandler reply replaces it
     * with an unread one.
     */
    public static void markGiftRead(boolean isRead) {
        getInstance().getKaGuidesUpdate().setRead(true);
    }

    public static boolean isGuideRead() {
        return getInstance().getManagementGuidesUpdate().isRead();
    }

    public static void markGuideRead(boolean isRead) {
        getInstance().getManagementGuidesUpdate().setRead(true);
    }

    public static boolean hasGiftUpdate() {
        return getInstance().getKaGuidesUpdate().isHasUpdate();
    }

    public static boolean hasGuideUpdate() {
        return getInstance().getManagementGuidesUpdate().isHasUpdate();
    }

    /**
     * Defaults to true when the key was never written, so a fresh install counts as a first start
     * until markNotFirstStart runs.
     */
    public static boolean isFirstStart() {
        boolean isFirstStart = GlobalRuntimeModel.getInstance().getActivity()
                .getSharedPreferences("9gamesdk_ar", 0).getBoolean("is_first_start", true);
        UcLog.verbose("SPUtil", "get boolean key=is_first_start, value=" + isFirstStart);
        return isFirstStart;
    }

    public static void markNotFirstStart(boolean isFirstStart) {
        AppController.putBoolean("is_first_start", false);
    }

    public final void initialize(UCLanguage language, final UCCallbackListener<String> callback) {
        // Any language other than ENGLISH gets the Arabic prompt stored under ARABIC, so any other
        // language finds nothing cached in applyExitPrompt.
        if (language == UCLanguage.ENGLISH) {
            instance.cdService.setExit_prompt("Are you sure to exit game?");
            instance.exitPrompts.put(UCLanguage.ENGLISH, "Are you sure to exit game?");
        } else {
            instance.cdService.setExit_prompt("هل تريد خروج اللعبة؟");
            instance.exitPrompts.put(UCLanguage.ARABIC, "هل تريد خروج اللعبة؟");
        }

        AppController.logFlurryEvent("Initialize", "", "");

        // Receivers of this action and readers of the finished flag see completion before the game
        // callback runs.
        Intent intent = new Intent("cn.uc.gamesdk.ar.INIT_ALREADY_BACK");
        GlobalRuntimeModel.getInstance().getActivity().sendBroadcast(intent);
        GlobalRuntimeModel.getInstance().setIsSDKInitFinish(true);
        callback.callback(UCGameSDKStatusCode.SUCCESS, "初始化完成");

        // A download starts only if none is running, the config has both a download URL and a
        // version, the SD card is mounted and the network type is exactly wifi.
        if (!ActivityLauncher.isDownloading()) {
            String openLinkUrl = instance.cdService.getDown_url();
            String version = instance.cdService.getApp_version();
            if (!TextUtils.isEmpty(openLinkUrl) && !TextUtils.isEmpty(version)) {
                if (AppController.isSdCardMounted()) {
                    if ("wifi".equals(AppController.getNetworkType())) {
                        ActivityLauncher.enqueueDownload(ActivityLauncher.apkPath, ActivityLauncher.versionInfoPath,
                                openLinkUrl, version);
                    }
                }
            }
        }
    }

    /**
     * A cached non-empty prompt is applied at once. Otherwise the current prompt is cleared to
     * null and fetched, and ExitPromptHandler caches it so the next call for that language finds
     * it.
     */
    public final void applyExitPrompt(UCLanguage language) {
        String exitPrompt = exitPrompts.get(language);
        if (!TextUtils.isEmpty(exitPrompt)) {
            getInstance().cdService.setExit_prompt(exitPrompt);
        } else {
            getInstance().getCdService().setExit_prompt(null);
            UcenterApi.getCdService(language, new ExitPromptHandler(this, "ucenter.cdservice", language));
        }
    }

    /**
     * Both checks are sent without waiting on each other, and each handler replaces only its own
     * update object.
     */
    public final void requestUpdates() {
        ContentApi.checkKaUpdate(new KaUpdateHandler(this, "ka.hasupdate"));
        ContentApi.checkUpdate(new ManagementUpdateHandler(this, "management.hasupdate"));
    }

    /**
     * Forwards to the content API, passing the paging values on unchanged.
     */
    public static void requestGuestGifts(int page, int pageSize, GiftListCallback callback) {
        ContentApi.listKaGuest(page, pageSize, callback);
    }

    public static void requestGuides(int page, int pageSize, GuidesListCallback callback) {
        ContentApi.getNews(page, pageSize, callback);
    }

    public static void requestThreads(int page, int pageSize, PostListCallback callback) {
        ContentApi.getThreads(page, pageSize, callback);
    }

    public static void requestGifts(int page, int pageSize, GiftListCallback callback) {
        ContentApi.listKa(page, pageSize, callback);
    }

    public static void requestComments(String threadId, int page, PostCommentInfoCallback callback) {
        ContentApi.getComments(threadId, page, callback);
    }

    public static void requestGuideInfo(String newsId, GuidesInfoCallback callback) {
        ContentApi.getNewsInfo(newsId, callback);
    }

    /**
     * Guide and gift timestamps are kept in preferences under separate keys; the update handlers
     * write them only when the server sends a non-zero value.
     */
    public static long getGuideUpdateTimestamp() {
        return AppController.getLong("guide_update_timestamp");
    }

    public static void setGuideUpdateTimestamp(long timestamp) {
        AppController.putLong("guide_update_timestamp", timestamp);
    }

    public static long getGiftUpdateTimestamp() {
        return AppController.getLong("gift_update_timestamp");
    }

    public static void setGiftUpdateTimestamp(long timestamp) {
        AppController.putLong("gift_update_timestamp", timestamp);
    }

}
