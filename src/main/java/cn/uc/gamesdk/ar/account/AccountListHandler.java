/*
 * Turns the server's account-list response into AccountInfo objects for this device and passes
 * them to AccountManager.handleServerAccounts. Each failure path handled here (malformed JSON, a
 * server error code or a failed request) ends in AccountManager.showManualLogin, so the user is
 * still offered a way to log in.
 */
package cn.uc.gamesdk.ar.account;

import cn.uc.gamesdk.ar.api.ApiResponseHandler;
import cn.uc.gamesdk.ar.log.UcLog;
import cn.uc.gamesdk.ar.model.AccountInfo;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取用户列表时，UC服务器的响应处理
 * 
 */
final class AccountListHandler extends ApiResponseHandler {
    AccountListHandler(final String apiType) {
        super(apiType);
    }

    @Override
    protected final void handleSuccess(final String response) {
        try {
            final JSONObject responseObj = new JSONObject(response);

            // getJSONArray throws JSONException if "users" is missing or is not an array, which
            // lands in the catch below; an empty array yields an empty list that is still handed
            // to handleServerAccounts.
            final JSONArray usersArray = responseObj.getJSONArray("users");
            final ArrayList<AccountInfo> accountInfos = new ArrayList<AccountInfo>();
            for (int i = 0; i < usersArray.length(); i++) {
                final JSONObject userObj = usersArray.getJSONObject(i);

                final AccountInfo accountInfo = new AccountInfo();
                // Each entry is stamped with this device's uuid, and only username and
                // lastlogintime come from the server; for example
                // {"username":"a","lastlogintime":1} gives one account with those two values.
                accountInfo.setUuid(AppController.getDeviceUuid());

                accountInfo.setUsername(userObj.getString("username"));

                accountInfo.setLastlogintime(
                        userObj.getLong("lastlogintime")
                        );

                accountInfos.add(accountInfo);
            }

            AccountManager.getInstance().handleServerAccounts(accountInfos);
        } catch (final JSONException e) {
            // Server端codes: Json格式错误
            UcLog.reportError("-101",
                    "JSON_PARSE_ERROR", apiType);
            UcLog.warn("ApiResponseHandler", "接口" + apiType
                    + " UC Server error. error_code=-101");
            // A parse failure is treated like a failed request: the whole list is dropped and
            // manual login is offered instead.
            AccountManager.getInstance().showManualLogin();
        }
    }

    @Override
    protected final void handleError(final String errorCode,
            final String errorMessage) {
        UcLog.reportInterfaceError(errorCode, errorMessage, apiType,
                requestUrl);
        UcLog.warn("ApiResponseHandler", "用户列表 请求失败，errorCode="
                + errorCode);
        AccountManager.getInstance().showManualLogin();
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        UcLog.warn("ApiResponseHandler", "用户列表 请求超时");
        AccountManager.getInstance().showManualLogin();
    }

}
