/*
 * Handles the reply to a username/password login made from a UCCaptchaActivity. Result 0 builds
 * the AccountInfo from the response, makes it global and saves it to both account tables. It then
 * starts a user-info request whose AccountStatusHandler fills in the status, uploads the user
 * list, and reports success either to the bind listener (guest-bind screen) or to the login
 * callback before closing the activity. Non-zero results map to toasts, and the captcha codes also
 * make the activity show or reload a captcha.
 */
package cn.uc.gamesdk.ar.account;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.api.ApiResponseHandler;
import cn.uc.gamesdk.ar.api.UcenterApi;
import cn.uc.gamesdk.ar.component.activity.UCCaptchaActivity;
import cn.uc.gamesdk.ar.component.activity.UCGuestBindActivity;
import cn.uc.gamesdk.ar.db.AppAccountDao;
import cn.uc.gamesdk.ar.db.UCAccountDao;
import cn.uc.gamesdk.ar.forgame.UCGameSDKStatusCode;
import cn.uc.gamesdk.ar.log.ToastUtil;
import cn.uc.gamesdk.ar.log.UcLog;
import cn.uc.gamesdk.ar.log.WaitingDialogManager;
import cn.uc.gamesdk.ar.model.AccountInfo;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResponseHandler extends ApiResponseHandler {
	private final UCCaptchaActivity activity;

	LoginResponseHandler(final String apiType,
			final UCCaptchaActivity activity) {
		super(apiType);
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
				accountInfo.setUsername(responseObj.getString("username"));

				accountInfo.setLastlogintime(responseObj.getLong("lastlogintime")
						);
				// Status starts at 0; the user-info request below replaces it with the server's
				// value through AccountStatusHandler.
				accountInfo.setStatus(0);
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

				//获取已登录用户的详细信息。
				final UCCaptchaActivity activity = this.activity;
				UcLog.debug("UserAuthController", "获取已登录的用户信息");
				// The waiting dialog is shown before the user-info request and is not closed in
				// this method.
				WaitingDialogManager.showWaiting(activity);
				// The same AccountInfo instance goes to AccountStatusHandler, so its status update
				// also reaches the object made global above.
				UcenterApi.getUserInfo(accountInfo.getSessionid(),
						new AccountStatusHandler("ucenter.userinfo", accountInfo));

				// 上传游戏中的所有账号
				AppController.getDeviceUuid();
				AppController.uploadUserList(accountInfo.getSessionid());

				ToastUtil.showShortResource(R.string.uc_toast_login_success);
				AppController.logFlurryEvent("Account", "Login", "Finish");

				// On the guest-bind screen the player's uid changes, so the bind listener gets
				// GUEST_USE_NORMAL_LOGIN_SUCCESS instead of the ordinary login callback, and
				// result code 123123 is set before closing.
				if (this.activity instanceof UCGuestBindActivity) {
					// 游客使用已有账号登陆成功，唯一标示符uid会变
					GlobalRuntimeModel
							.getInstance()
							.getBindNotifyListener()
							.callback(
									UCGameSDKStatusCode.GUEST_USE_NORMAL_LOGIN_SUCCESS,
									"游客使用已有账号登陆成功，唯一标示符uid会变。您可能需要根据新的uid重新加载游戏数据！");
					this.activity.setResult(123123);
					this.activity.onBackPressed();
				} else {
					AccountManager.getInstance().getCallbackListener()
							.callback(UCGameSDKStatusCode.SUCCESS,
									"普通用户登陆成功");
					this.activity.onBackPressed();
				}

				break;
			case 10001:
				ToastUtil.showShortResource(R.string.uc_toast_account_frozen);
				break;
			case 10002:
				ToastUtil
						.showShortResource(R.string.uc_toast_username_invalid_format);
				break;
			case 10004:
				ToastUtil.showShortResource(R.string.uc_toast_username_invalid_format);
				break;
			case 10006:
				ToastUtil.showShortResource(R.string.uc_toast_password_error);
				break;
			case 10007:
				ToastUtil.showShortResource(R.string.uc_toast_account_not_exist);
				break;
			case 10008:
				ToastUtil.showShortResource(R.string.uc_toast_password_error);
				break;

			// uc 登录接口
			case 50001:
				ToastUtil
						.showShortResource(R.string.uc_toast_invalid_username_or_password);
				break;
			case 50058:
				// A wrong captcha needs a new one, so the response's captchaid is loaded into the
				// activity before the toast.
				this.activity.loadCaptcha(responseObj.getString("captchaid"));
				ToastUtil.showShortResource(R.string.uc_toast_invalid_captcha);
				break;
			case 50065:
				// Here captchaid is optional and checked with has, whereas 51001 requires it and a
				// missing one throws into the parse-error path.
				if (responseObj.has("captchaid")) {
					this.activity.showCaptcha(responseObj
							.getString("captchaid"));
				}
				ToastUtil
						.showShortResource(R.string.uc_toast_invalid_username_or_password);
				break;
			// 验证码
			case 51001:
				this.activity.showCaptcha(responseObj.getString("captchaid"));
				ToastUtil.showShortResource(R.string.uc_toast_please_input_captcha);
				break;
			default:
				// 登录请求失败：
				UcLog.reportInterfaceError(result+"", result+"", apiType, requestUrl);
				ToastUtil.showShortToast(
						GlobalRuntimeModel.getInstance().getActivity().getResources().getString(R.string.uc_toast_unhandle_error) + result);
				break;
			}
		} catch (final JSONException e) {
			super.handleError("-101",
					"JSON_PARSE_ERROR");
		}
	}

}
