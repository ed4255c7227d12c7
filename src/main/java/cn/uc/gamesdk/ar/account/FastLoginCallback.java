/*
 * Handles the server reply to a guest login request. Result 0 builds a guest AccountInfo from the
 * reply and the device UUID. It stores that account globally, in preferences and in both account
 * tables, then reports success through AccountManager's listener. Any other result, a JSON error
 * or a request error goes to callbackFailed.
 */
package cn.uc.gamesdk.ar.account;

import android.app.Activity;

import cn.uc.gamesdk.ar.db.AppAccountDao;
import cn.uc.gamesdk.ar.db.UCAccountDao;
import cn.uc.gamesdk.ar.api.ApiResponseHandler;
import cn.uc.gamesdk.ar.forgame.UCGameSDKStatusCode;
import cn.uc.gamesdk.ar.model.AccountInfo;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;
import cn.uc.gamesdk.ar.log.UcLog;

import org.json.JSONException;
import org.json.JSONObject;

final class FastLoginCallback extends ApiResponseHandler {
	private final AccountInfo accountInfo;
	private final Activity activity;
	
	FastLoginCallback(String url, Activity activity, AccountInfo accountInfo) {
		super(url);
		this.activity = activity;
		this.accountInfo = accountInfo;
	}
	
	@Override
	protected final void handleSuccess(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int result = jsonObject.getInt("result");

	        switch (result) {
			case 0:

				AccountInfo newAccountInfo = new AccountInfo();

				newAccountInfo.setUuid(AppController.getDeviceUuid());
				newAccountInfo.setUid(jsonObject.getLong("uid"));
				newAccountInfo.setSessionid(jsonObject.getString("sessionid"));
				newAccountInfo.setLastlogintime(jsonObject.getLong("lastlogintime"));
				// Status 3 marks a guest and 0 allows auto login next time, matching the checks in
				// AccountManager.start.
				newAccountInfo.setStatus(3);
				newAccountInfo.setIsautologin(0);
				
				GlobalRuntimeModel.getInstance().setAccountInfo(newAccountInfo);
				// Saved under last_account_info, the key AccountManager.start reads when external
				// storage is not mounted.
				AppController.putString("last_account_info", newAccountInfo.toJsonString("ApiResponseHandler"));
				AppAccountDao appAccountDao = new AppAccountDao();
				appAccountDao.saveAccount(GlobalRuntimeModel.getInstance().createAppAccountDBModel());
				UCAccountDao ucAccountDao = new UCAccountDao();
				ucAccountDao.saveAccount(GlobalRuntimeModel.getInstance().createUCAccountDBModel());
				
				AccountManager.getInstance().getCallbackListener().callback(UCGameSDKStatusCode.SUCCESS, "游客登陆成功");
				break;

			default:
				String errorCode = Integer.toString(result);
				// The numeric result serves as both error code and message in the report.
				UcLog.reportInterfaceError(errorCode, errorCode, apiType, requestUrl);
				
				callbackFailed();
				
				break;
			}
		} catch (JSONException e) {
			UcLog.reportError("-101", "JSON_PARSE_ERROR", apiType);
			UcLog.error("ApiResponseHandler", "接口" + apiType + " UC Server error. error_code=-101");
			
			callbackFailed();
		}
	}
	
	@Override
	protected final void handleError(String errorCode, String errorMsg) {
		UcLog.reportInterfaceError(errorCode, errorMsg, apiType, requestUrl);
		UcLog.error("ApiResponseHandler", "接口" + apiType + " UC Server error. error_code=" + errorCode);
		
		callbackFailed();
	}

	/**
	 * Retries the guest login with the same AccountInfo while AccountManager.canRetry allows it,
	 * then hands over to the login screen.
	 */
	private void callbackFailed() {
		if (AccountManager.getInstance().canRetry()) {
			AppController.guestLogin(activity, accountInfo);
		} else {
			AccountManager.getInstance().startLoginActivity();
		}
	}
}
