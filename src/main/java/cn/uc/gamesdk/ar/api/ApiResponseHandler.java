/*
 * Base of every reply handler. It dismisses the waiting dialog, then sends each reply to
 * handleError or handleSuccess. A reply is an error when it is a JSON object with an "error"
 * field, or when the request itself failed. Anything else, including text that is not JSON,
 * reaches handleSuccess.
 */
package cn.uc.gamesdk.ar.api;

import cn.uc.gamesdk.ar.log.UcLog;
import cn.uc.gamesdk.ar.log.WaitingDialogManager;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有接口响应处理的基类：服务器的错误回复交给handleError，其余交给handleSuccess
 */
public abstract class ApiResponseHandler extends TextHttpResponseHandler {
	/**
	 * 接口类型
	 */
	protected String apiType;
	/**
	 * 请求地址，由UcenterApi和ContentApi在发送前设置
	 */
	protected String requestUrl;

	public ApiResponseHandler(String apiType) {
		this.apiType = apiType;
	}

	/**
	 * Receives the raw body of replies without an "error" field; each subclass parses it and
	 * handles bad formats itself.
	 */
	protected abstract void handleSuccess(String response);

	protected void handleError(String code, String message) {
		UcLog.reportInterfaceError(code, message, apiType, requestUrl);
		UcLog.warn("ApiResponseHandler", "接口" + apiType + " UC Server error. error_code=" + code);
	}

	/**
	 * Called with every successful HTTP body, error replies included, before it is sorted; it does
	 * nothing by default.
	 */
	public void onRawResponse(String response) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		// Dismissed first, so the dialog closes whichever path the reply takes.
		WaitingDialogManager.dismissWaiting();
		onRawResponse(response);
		String errorCode = null;
		String errorMessage = null;
		try {
			// 错误回复: {"error":"INVALID_AUTHFAIL","message":"..."}
			JSONObject responseObj = new JSONObject(response);
			errorCode = responseObj.optString("error", null);
			// For example {"error":"X","message":"m"} gives handleError("X","m"), and
			// {"error":"X"} reuses "X" as the message.
			errorMessage = responseObj.optString("message", errorCode);
		} catch (JSONException e) {
			// 格式错误的回复由各个handleSuccess自己处理
		}
		if (errorCode != null) {
			handleError(errorCode, errorMessage);
		} else {
			handleSuccess(response);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
		WaitingDialogManager.dismissWaiting();
		// Without a throwable the body is reported as the message; the status code becomes the
		// error code.
		handleError(Integer.toString(statusCode), throwable == null ? response : throwable.toString());
	}
}
