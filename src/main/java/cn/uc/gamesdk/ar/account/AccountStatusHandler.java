/*
 * Completes a login by reading the account's status from the user-info response. It then makes the
 * account the global current account, records it under last_account_info and saves it through
 * UCAccountDao only. Errors are only logged, and the account keeps whatever state it had.
 */
package cn.uc.gamesdk.ar.account;

import cn.uc.gamesdk.ar.api.ApiResponseHandler;
import cn.uc.gamesdk.ar.db.UCAccountDao;
import cn.uc.gamesdk.ar.log.UcLog;
import cn.uc.gamesdk.ar.model.AccountInfo;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取已登录用户信息时，UC服务器的响应处理
 * 
 */
final class AccountStatusHandler extends ApiResponseHandler {
	private final AccountInfo accountInfo;

	AccountStatusHandler(final String apiType, final AccountInfo accountInfo) {
		super(apiType);
		this.accountInfo = accountInfo;
	}

	@Override
	protected final void handleSuccess(final String response) {
		try {
			final JSONObject responseObj = new JSONObject(response);
			// The AccountInfo passed in is changed in place; a missing or non-integer "status"
			// throws and skips all of the publishing and saving below.
			accountInfo.setStatus(responseObj.getInt("status"));
			// 全局model
			GlobalRuntimeModel.getInstance().setAccountInfo(accountInfo);
			// 记录为最近登陆
			AppController.putString("last_account_info",
					accountInfo.toJsonString("ApiResponseHandler"));

			// 保存到数据库
			final UCAccountDao ucAccountDao = new UCAccountDao();
			ucAccountDao.saveAccount(GlobalRuntimeModel.getInstance()
					.createUCAccountDBModel());
		} catch (final JSONException e) {
			// Server端codes: Json格式错误
			UcLog.reportError("-101",
					"JSON_PARSE_ERROR", apiType);
			UcLog.warn("ApiResponseHandler", "接口" + apiType
					+ " UC Server error. error_code=-101");
		}
	}

	@Override
	protected final void handleError(final String errorCode,
			final String errorMessage) {
		// An expired session is only warned about, while every other code is also reported as an
		// interface error with the request URL.
		if ("INVALID_AUTHFAIL".equals(errorCode)) {
			UcLog.warn("ApiResponseHandler", "接口" + apiType
					+ " sessionid登录过期");
		} else {
			UcLog.reportInterfaceError(errorCode, errorMessage, apiType,
					requestUrl);
			UcLog.warn("ApiResponseHandler", "接口" + apiType
					+ " UC Server error. error_code=" + errorCode);
		}
	}


}
