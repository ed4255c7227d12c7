/*
 * POST requests to the account server's /ucenter endpoints. Each one builds its RequestParams,
 * records the full address on the handler and sends it through one static AsyncHttpClient, which
 * ContentApi also uses. Password fields are encrypted here, so callers pass plain text.
 */
package cn.uc.gamesdk.ar.api;

import cn.uc.gamesdk.ar.callback.CDServiceCallback;
import cn.uc.gamesdk.ar.config.Constants;
import cn.uc.gamesdk.ar.forgame.UCLanguage;
import cn.uc.gamesdk.ar.log.CryptoUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * 账号服务器接口，密码以CryptoUtil.aesEncrypt加密后发送
 */
public final class UcenterApi {
	/**
	 * Static and shared by every request of both APIs; the tests reach it by reflection to wait
	 * for its thread pool.
	 */
	static final AsyncHttpClient client = new AsyncHttpClient();

	static void post(String path, RequestParams params, ApiResponseHandler handler) {
		// Set before sending so that handleError can report the address.
		handler.requestUrl = Constants.serverUrl + path;
		client.post(handler.requestUrl, params, handler);
	}

	public static void getCdService(UCLanguage language, CDServiceCallback handler) {
		// Only ARABIC asks for "ar"; ENGLISH and null both ask for "en".
		post("/ucenter/cdservice", new RequestParams("lang", language == UCLanguage.ARABIC ? "ar" : "en"), handler);
	}

	public static void getUserInfo(String sessionId, ApiResponseHandler handler) {
		post("/ucenter/userinfo", new RequestParams("sessionid", sessionId), handler);
	}

	public static void login(String uuid, String username, String password, String captchaId, String captchaCode,
			ApiResponseHandler handler) {
		// RequestParams takes alternating keys and values: here uuid, username and the encrypted
		// password.
		RequestParams params = new RequestParams("uuid", uuid, "username", username, "password",
				CryptoUtil.aesEncrypt(password));
		params.put("captchaid", captchaId);
		params.put("captcha", captchaCode);
		post("/ucenter/login", params, handler);
	}

	public static void register(String uuid, String username, String password, ApiResponseHandler handler) {
		post("/ucenter/register", new RequestParams("uuid", uuid, "username", username, "password",
				CryptoUtil.aesEncrypt(password)), handler);
	}

	public static void bind(String sessionId, String username, String password, ApiResponseHandler handler) {
		post("/ucenter/bind", new RequestParams("sessionid", sessionId, "username", username, "password",
				CryptoUtil.aesEncrypt(password)), handler);
	}

	public static void guestLogin(String uuid, long uid, String sessionId, ApiResponseHandler handler) {
		RequestParams params = new RequestParams("uuid", uuid);
		// A uid of 0 is treated as "no uid yet" and the parameter is left out.
		if (uid != 0) {
			params.put("uid", Long.toString(uid));
		}
		params.put("sessionid", sessionId);
		post("/ucenter/guestlogin", params, handler);
	}

	public static void autoLogin(String sessionId, ApiResponseHandler handler) {
		post("/ucenter/autologin", new RequestParams("sessionid", sessionId), handler);
	}

	public static void refreshCaptcha(ApiResponseHandler handler) {
		post("/ucenter/captcha", new RequestParams(), handler);
	}

	public static void getUserList(String uuid, ApiResponseHandler handler) {
		post("/ucenter/userlist", new RequestParams("uuid", uuid), handler);
	}

	public static void uploadUserList(String sessionId, String uuid, String usernames, ApiResponseHandler handler) {
		// The names go as a single comma-separated field, as built by
		// AppController.uploadUserList.
		post("/ucenter/uploaduserlist", new RequestParams("sessionid", sessionId, "uuid", uuid, "users", usernames),
				handler);
	}

	public static void logout(String sessionId, ApiResponseHandler handler) {
		post("/ucenter/logout", new RequestParams("sessionid", sessionId), handler);
	}
}
