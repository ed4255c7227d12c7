/*
 * Holds process-wide SDK state in one lazily created instance: the init flag, logged-in account,
 * bind and logout callbacks, game parameters, host Activity, and language, log level and
 * orientation settings. Callers reach it through getInstance. clearData drops the whole instance
 * so the next getInstance starts empty, while clearAccountData clears only the account. The two
 * create methods turn the current account into database row models, and setUcLoglevel also pushes
 * the chosen level into UcLog.
 */
package cn.uc.gamesdk.ar.model;

import android.app.Activity;

import cn.uc.gamesdk.ar.forgame.GameParamInfo;
import cn.uc.gamesdk.ar.forgame.UCCallbackListener;
import cn.uc.gamesdk.ar.forgame.UCLanguage;
import cn.uc.gamesdk.ar.forgame.UCLogLevel;
import cn.uc.gamesdk.ar.forgame.UCOrientation;
import cn.uc.gamesdk.ar.log.UcLog;

/**
 * 单机AR SDK global runtime data
 */
public class GlobalRuntimeModel {
    // SDK初始化是否完成
    private boolean isSDKInitFinish;
    // 登陆完成后保存的用户信息
    private AccountInfo accountInfo;
    // 用户主动绑定回调
    private UCCallbackListener<String> bindNotifyListener;
    // 用户主动登出回调
    private UCCallbackListener<String> logoutNotifyListener;
    // 游戏信息
    private GameParamInfo gameParamInfo;
    // 游戏资源Activity
    private Activity activity;
    // SDK语言类型
    private UCLanguage ucLanguage;
    // SDK日志级别
    private UCLogLevel ucLoglevel;
    // SDK屏幕方向
    private UCOrientation ucOrientation;

    /**
     * The single shared instance; null until the first getInstance and again after clearData.
     */
    private static GlobalRuntimeModel instance;

    /**
     * References obtained earlier keep pointing at the old object and its data; only later
     * getInstance calls see a new, empty one.
     */
    public static void clearData() {
        instance = null;
    }

    /**
     * 获取实例
     */
    public static synchronized GlobalRuntimeModel getInstance() {
        // The method is synchronized, so concurrent first calls create only one instance.
        if (null == instance) {
            instance = new GlobalRuntimeModel();
        }
        return instance;
    }

    public void clearAccountData() {
        accountInfo = null;
    }

    /**
     * Requires both gameParamInfo and accountInfo to be set, or the dereference throws
     * NullPointerException. The game key becomes appid, and _id is left 0.
     */
    public AppAccountDBModel createAppAccountDBModel() {
        AppAccountDBModel mAppAccount = new AppAccountDBModel();
        mAppAccount.setAppid(gameParamInfo.getGameKey());
        mAppAccount.setUid(accountInfo.getUid());
        mAppAccount.setLastlogintime(accountInfo.getLastlogintime());
        mAppAccount.setIsautologin(accountInfo.getIsautologin());
        return mAppAccount;
    }

    /**
     * 将runtime中的User信息，转换成数据库user类型
     */
    public UCAccountDBModel createUCAccountDBModel() {
        // Also requires accountInfo to be non-null. isautologin is not copied here; the
        // AccountInfo(UCAccountDBModel, int) constructor takes it separately, so the two
        // conversions mirror each other.
        UCAccountDBModel mAccount = new UCAccountDBModel();
        mAccount.setUuid(accountInfo.getUuid());
        mAccount.setUid(accountInfo.getUid());
        mAccount.setUsername(accountInfo.getUsername());
        mAccount.setSessionid(accountInfo.getSessionid());
        mAccount.setLastlogintime(accountInfo.getLastlogintime());
        mAccount.setStatus(accountInfo.getStatus());
        return mAccount;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public Activity getActivity() {
        return activity;
    }

    public UCCallbackListener<String> getBindNotifyListener() {
        return bindNotifyListener;
    }

    public GameParamInfo getGameParamInfo() {
        return gameParamInfo;
    }

    public UCCallbackListener<String> getLogoutNotifyListener() {
        return logoutNotifyListener;
    }

    public UCLanguage getUcLanguage() {
        return ucLanguage;
    }

    public UCLogLevel getUcLoglevel() {
        return ucLoglevel;
    }

    public UCOrientation getUcOrientation() {
        return ucOrientation;
    }

    public boolean isSDKInitFinish() {
        return isSDKInitFinish;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBindNotifyListener(
            UCCallbackListener<String> bindNotifyListener) {
        this.bindNotifyListener = bindNotifyListener;
    }

    public void setGameParamInfo(GameParamInfo gameParamInfo) {
        this.gameParamInfo = gameParamInfo;
    }

    public void setIsSDKInitFinish(boolean isSDKInitFinish) {
        this.isSDKInitFinish = isSDKInitFinish;
    }

    public void setLogoutNotifyListener(
            UCCallbackListener<String> logoutNotifyListener) {
        this.logoutNotifyListener = logoutNotifyListener;
    }

    public void setUcLanguage(UCLanguage ucLanguage) {
        this.ucLanguage = ucLanguage;
    }

    public void setUcLoglevel(UCLogLevel ucLoglevel) {
        this.ucLoglevel = ucLoglevel;
        // Maps the chosen level to UcLog.level: DEBUG to 1, WARN to 3 and ERROR to 4. Any other
        // value, null included, is stored in the field but leaves UcLog.level as it was.
        if (ucLoglevel == UCLogLevel.DEBUG) {
            UcLog.level = 1;
        } else if (ucLoglevel == UCLogLevel.WARN) {
            UcLog.level = 3;
        } else if (ucLoglevel == UCLogLevel.ERROR) {
            UcLog.level = 4;
        }
    }

    public void setUcOrientation(UCOrientation ucOrientation) {
        this.ucOrientation = ucOrientation;
    }
}
