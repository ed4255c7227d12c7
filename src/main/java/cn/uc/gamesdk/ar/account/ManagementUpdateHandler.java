/*
 * Handles the reply to a check for new guides. The reply replaces the shared guide update state,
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

final class ManagementUpdateHandler extends GiftUpdateCallback {

    ManagementUpdateHandler(SdkStateManager sdkState, String apiType) {
        super(apiType);
    }

    @Override
    protected final void onGuidesUpdate(GuidesUpdate guidesUpdate) {
        guidesUpdate.setRead(false);
        SdkStateManager.getInstance().setManagementGuidesUpdate(guidesUpdate);
        // A zero timestamp leaves the stored one unchanged.
        if (guidesUpdate.getTimestamp() != 0) {
            SdkStateManager.setGuideUpdateTimestamp(guidesUpdate.getTimestamp());
        }
        // Example: result 1 with count 4 flags the update and expands the icon; result 1 with
        // count 0 only stores the state.
        if (guidesUpdate.getResult() == 1 && guidesUpdate.getCount() != 0) {
            guidesUpdate.setHasUpdate(true);
            FloatButton.getInstance(GlobalRuntimeModel.getInstance().getActivity()).setExpanded(true);
        }
    }

    @Override
    protected final void handleError(String code, String msg) {
        UcLog.warn("ApiResponseHandler", "onServerFailure攻略变动errormessage:" + msg + "errorcode:" + code);
        UcLog.reportInterfaceError(code, msg, apiType, requestUrl);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        UcLog.warn("ApiResponseHandler", "onFailure攻略变动errormessage:" + response + ";arg3:" + throwable);
    }
}
