/*
 * Handles the reply to registering a new named account. Result 0 builds the account from the
 * server's uid, sessionid and lastlogintime plus the requested username. It makes the account
 * global, saves it to both account tables, uploads the user list, reports SUCCESS to the login
 * callback and closes the activity. Other results only show a toast, and the activity stays open.
 */
package cn.uc.gamesdk.ar.account;

import android.app.Activity;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.api.ApiResponseHandler;
import cn.uc.gamesdk.ar.db.AppAccountDao;
import cn.uc.gamesdk.ar.db.UCAccountDao;
import cn.uc.gamesdk.ar.forgame.UCGameSDKStatusCode;
import cn.uc.gamesdk.ar.log.ToastUtil;
import cn.uc.gamesdk.ar.log.UcLog;
import cn.uc.gamesdk.ar.model.AccountInfo;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterHandler extends ApiResponseHandler {
	/**
	 * Kept from the request because the reply's username field is never read.
	 */
	private final String username;
	private final Activity activity;

	RegisterHandler(final String apiType, final String username,
			final Activity activity) {
		super(apiType);
		this.username = username;
		this.activity = activity;
	}

	@Override
	protected final void handleSuccess(final String response) {
		try {
			final JSONObject responseObj = new JSONObject(response);

			final int result = responseObj.getInt("result");
			switch (result) {
			case 0:
				final AccountInfo accountInfo = new AccountInfo();
				accountInfo.setUuid(AppController.getDeviceUuid());

				// 更新accountInfo对象和数据库
				accountInfo.setUid(responseObj.getLong("uid")
						);
				accountInfo.setSessionid(responseObj.getString("sessionid"));
				accountInfo.setUsername(username);

				accountInfo.setLastlogintime(responseObj.getLong("lastlogintime")
						);
				// New accounts get status 1 and isautologin 0, the same as a bound guest.
				accountInfo.setStatus(1);
				accountInfo.setIsautologin(0);
				
				// 全局model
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

				// 上传游戏中的所有账号
				AppController.getDeviceUuid();
				AppController.uploadUserList(accountInfo.getSessionid());

				ToastUtil.showShortResource(R.string.uc_toast_register_success);
				AppController.logFlurryEvent("Account", "CreateAccount",
						"Finish");

				AccountManager.getInstance().getCallbackListener()
						.callback(UCGameSDKStatusCode.SUCCESS,
								"普通用户注册成功");

				// 关闭activity
				this.activity.onBackPressed();
				break;
			case 10002:
				ToastUtil
						.showShortResource(R.string.uc_toast_username_invalid_format);
				break;
			// Four codes, including 20003, share the already-registered message; BindHandler has
			// the same list without 20003.
			case 10003:
			case 10201:
			case 20003:
			case 51006:
				ToastUtil
						.showShortResource(R.string.uc_toast_account_already_registered);
				break;
			default:
				// 注册请求失败：
				UcLog.reportInterfaceError(result+"", result+"", apiType, requestUrl);
				ToastUtil.showShortToast(
						GlobalRuntimeModel.getInstance().getActivity().getResources().getString(R.string.uc_toast_unhandle_error) + result);
				break;
			}
		} catch (final JSONException e) {
			// A parse failure, including a missing field on success, goes to the inherited error
			// handling as -101, and no account is saved.
			super.handleError("-101",
					"JSON_PARSE_ERROR");
		}
	}

	

}
