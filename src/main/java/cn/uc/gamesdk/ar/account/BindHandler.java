/*
 * Handles the reply to binding a guest to a named account. On result 0 it builds an AccountInfo
 * from the server's uid, sessionid and lastlogintime plus the username that was sent. It then
 * makes that account global, saves it to both account tables, uploads the user list, notifies the
 * bind listener and closes the activity. Known rejection codes show a toast, and any other code is
 * reported and shown with its number.
 */
package cn.uc.gamesdk.ar.account;

import android.app.Activity;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.api.ApiResponseHandler;
import cn.uc.gamesdk.ar.db.AppAccountDao;
import cn.uc.gamesdk.ar.db.UCAccountDao;
import cn.uc.gamesdk.ar.log.ToastUtil;
import cn.uc.gamesdk.ar.log.UcLog;
import cn.uc.gamesdk.ar.model.AccountInfo;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;

import org.json.JSONException;
import org.json.JSONObject;

final class BindHandler extends ApiResponseHandler {
	/**
	 * Kept from the request because the success reply's username is never read.
	 */
	private final String username;
	private final Activity activity;

	BindHandler(final String apiType, final String username,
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
				// Status 1 and isautologin 0 are set here, as in RegisterHandler;
				// LoginResponseHandler starts with status 0.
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
				AppController.logFlurryEvent("Account", "Bind", "Finish");

				GlobalRuntimeModel
						.getInstance()
						.getBindNotifyListener()
						.callback(
								0,
								"游客绑定成正式账号成功，唯一标示符uid不变");
				this.activity.onBackPressed();
				break;
			case 10002:
				ToastUtil
						.showShortResource(R.string.uc_toast_username_invalid_format);
				break;
			case 10003:
			case 10201:
			case 51006:
				ToastUtil
						.showShortResource(R.string.uc_toast_account_already_registered);
				break;
			default:
				// 绑定请求失败：
				UcLog.reportInterfaceError(result+"", result+"", apiType, requestUrl);
				ToastUtil.showShortToast(
						GlobalRuntimeModel.getInstance().getActivity().getResources().getString(R.string.uc_toast_unhandle_error) + result);
				break;
			}
		} catch (final JSONException e) {
			// Parse failures, including a missing field in the success case, go to the inherited
			// error handling with code -101.
			super.handleError("-101",
					"JSON_PARSE_ERROR");
		}
	}

	

}
