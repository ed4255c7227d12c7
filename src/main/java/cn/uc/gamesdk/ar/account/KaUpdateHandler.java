/*
 * Handles the reply to a check for new gifts. The reply becomes the shared gift update state,
 * marked unread, and a non-zero timestamp is saved to preferences. A result of 1 with a non-zero
 * count flags the update and expands the floating icon. Server errors are logged and reported, and
 * transport failures are only logged.
 */
package cn.uc.gamesdk.ar.account;

import cn.uc.gamesdk.ar.callback.GiftUpdateCallback;
import cn.uc.gamesdk.ar.log.UcLog;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;
import cn.uc.gamesdk.ar.model.GuidesUpdate;

import org.apache.http.Header;

final class KaUpdateHandler extends GiftUpdateCallback {

    KaUpdateHandler(SdkStateManager sdkState, String apiType) {
        super(apiType);
    }

    @Override
    protected final void onGuidesUpdate(GuidesUpdate guidesUpdate) {
        // Marked unread so the new update counts as unseen until markGiftRead runs.
        guidesUpdate.setRead(false);
        SdkStateManager.getInstance().setKaGuidesUpdate(guidesUpdate);
        if (guidesUpdate.getTimestamp() != 0) {
            SdkStateManager.setGiftUpdateTimestamp(guidesUpdate.getTimestamp());
        }
        if (guidesUpdate.getResult() == 1 && guidesUpdate.getCount() != 0) {
            guidesUpdate.setHasUpdate(true);
            // getInstance creates an instance if destroy cleared it, and setExpanded then does
            // nothing until show builds the widget.
            FloatButton.getInstance(GlobalRuntimeModel.getInstance().getActivity()).setExpanded(true);
        }
    }

    @Override
    protected final void handleError(String code, String msg) {
        UcLog.warn("ApiResponseHandler", "礼包变动errormessage:" + msg);
        UcLog.reportInterfaceError(code, msg, apiType, requestUrl);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        UcLog.warn("ApiResponseHandler", "礼包变动errormessage:" + response);
    }
}
