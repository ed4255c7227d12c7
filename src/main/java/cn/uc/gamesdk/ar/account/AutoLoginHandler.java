/*
 * Handles the reply to an automatic login that reuses a stored session. On a JSON reply it
 * refreshes the login time, makes the account global, saves it to both account tables, uploads the
 * user list, greets the user and reports SUCCESS to the login callback. An expired session goes
 * straight to the login screen. Other failures go through fallbackToManualLogin, which retries the
 * auto-login while AccountManager allows it.
 */
package cn.uc.gamesdk.ar.account;

import android.app.Activity;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.api.ApiResponseHandler;
import cn.uc.gamesdk.ar.component.activity.UCLoginActivity;
import cn.uc.gamesdk.ar.db.AppAccountDao;
import cn.uc.gamesdk.ar.db.UCAccountDao;
import cn.uc.gamesdk.ar.forgame.UCGameSDKStatusCode;
import cn.uc.gamesdk.ar.log.ToastUtil;
import cn.uc.gamesdk.ar.log.UcLog;
import cn.uc.gamesdk.ar.model.AccountInfo;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用已保存的sessionid自动登陆时，UC服务器的响应处理
 * 
 */
final class AutoLoginHandler extends ApiResponseHandler {
	private final AccountInfo accountInfo;
	private final Activity activity;

	AutoLoginHandler(final String apiType, final AccountInfo accountInfo,
			final Activity activity) {
		super(apiType);
		this.accountInfo = accountInfo;
		this.activity = activity;
	}

	/**
	 * Retries by calling AppController.autoLogin again with the same account and activity; once
	 * canRetry returns false the login activity is shown instead.
	 */
	private void fallbackToManualLogin() {
		if (AccountManager.getInstance().canRetry()) {
			AppController.autoLogin(activity, accountInfo);
		} else {
			AccountManager.getInstance().startLoginActivity();
		}
	}

	@Override
	protected final void handleSuccess(final String response) {
		// 服务器当前sessionid仍有效，更新登陆时间
		try {
			// 校验响应是否为合法JSON
			new JSONObject(response);

			// 全局model
			accountInfo.setLastlogintime(System.currentTimeMillis()
					);
			GlobalRuntimeModel.getInstance().setAccountInfo(accountInfo);
			// 记录为最近登陆
			AppController.putString("last_account_info",
					accountInfo.toJsonString("ApiResponseHandler"));

			// 保存到数据库
			final AppAccountDao appAccountDao = new AppAccountDao();
			appAccountDao.saveAccount(GlobalRuntimeModel.getInstance()
					.createAppAccountDBModel());
			final UCAccountDao ucAccountDao = new UCAccountDao();
			ucAccountDao.saveAccount(GlobalRuntimeModel.getInstance()
					.createUCAccountDBModel());

			// 上传用户列表
			AppController.getDeviceUuid();
			AppController.uploadUserList(accountInfo.getSessionid());

			AppController.initLanguage(activity);
			ToastUtil
					.showShortToast(
							activity.getResources().getString(R.string.uc_toast_welcome_back)
							+ accountInfo.getUsername());

			AccountManager.getInstance().getCallbackListener()
					.callback(UCGameSDKStatusCode.SUCCESS, "普通用户自动登陆成功");
			// When the auto-login was started from the login screen, that screen is closed after
			// the success callback.
			if (activity instanceof UCLoginActivity) {
				activity.onBackPressed();
			}
		} catch (final JSONException e) {
			// Server端codes: Json格式错误
			UcLog.reportError("-101",
					"JSON_PARSE_ERROR", apiType);
			UcLog.error("ApiResponseHandler", "接口" + apiType
					+ " UC Server error. error_code=-101");
			fallbackToManualLogin();
		}
	}

	@Override
	protected final void handleError(final String errorCode,
			final String errorMessage) {
		// A rejected session cannot succeed on retry, so this branch skips fallbackToManualLogin
		// and opens the login screen with a failure toast.
		if ("INVALID_AUTHFAIL".equals(errorCode)) {
			UcLog.warn("ApiResponseHandler", "接口" + apiType
					+ " sessionid登录过期");
			// sessionid已失效，弹出登陆框
			AccountManager.getInstance().startLoginActivity();
			ToastUtil.showLongResource(R.string.uc_toast_autologin_fail);
		} else {
			UcLog.reportInterfaceError(errorCode, errorMessage, apiType,
					requestUrl);
			UcLog.error("ApiResponseHandler", "接口" + apiType
					+ " UC Server error. error_code=" + errorCode);
			fallbackToManualLogin();
		}
	}

}
