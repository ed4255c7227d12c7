/*
 * Handles the reply to a request for the exit prompt text in one language. On success it caches
 * the text under that language in the shared state map and makes it the current prompt. Server
 * errors are reported and logged, and transport failures are only logged.
 */
package cn.uc.gamesdk.ar.account;

import cn.uc.gamesdk.ar.callback.CDServiceCallback;
import cn.uc.gamesdk.ar.forgame.UCLanguage;
import cn.uc.gamesdk.ar.log.UcLog;
import cn.uc.gamesdk.ar.model.CDService;

import org.apache.http.Header;

final class ExitPromptHandler extends CDServiceCallback {

    private final UCLanguage language;
    private SdkStateManager sdkState;

    ExitPromptHandler(SdkStateManager sdkState, String apiType, UCLanguage language) {
        super(apiType);
        this.sdkState = sdkState;
        this.language = language;
    }

    @Override
    protected final void onCdService(CDService cdService) {
        UcLog.debug("ApiResponseHandler", "更新文案 请求成功");
        String exitPrompt = cdService.getExit_prompt();
        // Caching by language lets applyExitPrompt reuse the text for that language without
        // sending another request.
        sdkState.exitPrompts.put(language, exitPrompt);
        SdkStateManager.getInstance().getCdService().setExit_prompt(exitPrompt);
    }

    @Override
    protected final void handleError(String code, String msg) {
        UcLog.reportInterfaceError(code, msg, apiType, requestUrl);
        UcLog.warn("ApiResponseHandler", "更新文案 请求失败，errorCode=" + code);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        UcLog.warn("ApiResponseHandler", "更新文案 请求超时");
    }
}
