/*
 * Finishes a logout. onLogoutSuccess marks the current account with isautologin 1, writes it to
 * last_account_info and the app account table, then clears the global account data and notifies
 * listeners. An expired session is treated as a completed logout; other errors go to the inherited
 * handling and leave local state untouched.
 */
package cn.uc.gamesdk.ar.account;

import cn.uc.gamesdk.ar.api.ApiResponseHandler;
import cn.uc.gamesdk.ar.db.AppAccountDao;
import cn.uc.gamesdk.ar.forgame.UCCallbackListener;
import cn.uc.gamesdk.ar.forgame.UCGameSDKStatusCode;
import cn.uc.gamesdk.ar.log.UcLog;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;

final class LogoutHandler extends ApiResponseHandler {
	private final UCCallbackListener listener;

	LogoutHandler(final String apiType, final UCCallbackListener listener) {
		super(apiType);
		this.listener = listener;
	}

	private void onLogoutSuccess() {
		GlobalRuntimeModel.getInstance().getAccountInfo().setIsautologin(1);
		// The record is written before clearAccountData because it is built from the global model.
		AppController.putString("last_account_info", GlobalRuntimeModel
				.getInstance().getAccountInfo().toJsonString("ApiResponseHandler"));

		// 保存到数据库
		final AppAccountDao appAccountDao = new AppAccountDao();
		appAccountDao.updateRecord(GlobalRuntimeModel.getInstance()
				.createAppAccountDBModel());

		// 清除全局数据
		GlobalRuntimeModel.getInstance().clearAccountData();

		AppController.logFlurryEvent("Account", "Logout", "");
		// The caller's listener is always called; the global logout listener is also called only
		// when it is a different object, so it never hears the same success twice.
		if (listener == GlobalRuntimeModel.getInstance()
				.getLogoutNotifyListener()) {
			listener.callback(UCGameSDKStatusCode.SUCCESS,	"注销账号成功");
		} else {
			listener.callback(UCGameSDKStatusCode.SUCCESS,	"注销账号成功");
			GlobalRuntimeModel.getInstance().getLogoutNotifyListener()
			.callback(UCGameSDKStatusCode.SUCCESS,	"注销账号成功");
		}
	}

	@Override
	protected final void handleSuccess(final String response) {
		onLogoutSuccess();
	}

	@Override
	protected final void handleError(final String errorCode,
			final String errorMessage) {
		if ("INVALID_AUTHFAIL".equals(errorCode)) {
			// 认证失败
			UcLog.warn("ApiResponseHandler", "接口" + apiType
					+ " sessionid登录过期");
			// 做logout相同的事情
			onLogoutSuccess();
		} else {
			super.handleError(errorCode, errorMessage);
		}
	}

}
