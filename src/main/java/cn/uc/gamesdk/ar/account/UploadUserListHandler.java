/*
 * Handles the reply to a user-list upload only for logging. A valid JSON body is accepted without
 * being read. Malformed JSON, server errors and failed requests are logged, and nothing is retried
 * or shown to the user.
 */
package cn.uc.gamesdk.ar.account;

import cn.uc.gamesdk.ar.api.ApiResponseHandler;
import cn.uc.gamesdk.ar.log.UcLog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传用户列表时，UC服务器的响应处理
 * 
 */
final class UploadUserListHandler extends ApiResponseHandler {
    UploadUserListHandler(final String apiType) {
        super(apiType);
    }

    @Override
    protected final void handleSuccess(final String response) {
        try {
            // 校验响应是否为合法JSON
            new JSONObject(response);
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
        // Server errors are reported with the request URL, while failed requests below are only
        // warned about.
        UcLog.reportInterfaceError(errorCode, errorMessage, apiType,
                requestUrl);
        UcLog.warn("ApiResponseHandler", "用户列表 上传失败，errorCode="
                + errorCode);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        UcLog.warn("ApiResponseHandler", "用户列表 上传超时");
    }

}
