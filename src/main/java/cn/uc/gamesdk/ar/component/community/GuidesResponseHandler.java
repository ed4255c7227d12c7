/*
 * Receives the result of a guides request and drives a GuideListFragment from it. A parsed Guides
 * result is handed to the fragment's showGuides. A service error code or an HTTP failure first
 * runs the base callback's handling. It then switches the fragment's loadingLayout to the
 * service-unavailable type and shows it, so both failure paths look the same on screen.
 */
package cn.uc.gamesdk.ar.component.community;

import cn.uc.gamesdk.ar.model.Guides;
import cn.uc.gamesdk.ar.callback.GuidesListCallback;
import cn.uc.gamesdk.ar.component.view.EmptyLayout;

import org.apache.http.Header;

final class GuidesResponseHandler extends GuidesListCallback {
    
    private GuideListFragment host;

    /**
     * The apiType string is passed unchanged to GuidesListCallback, and the host fragment's fields
     * are read on every callback.
     */
    public GuidesResponseHandler(GuideListFragment host, String apiType) {
        super(apiType);
        this.host = host;
    }

    @Override
    protected final void onGuides(Guides result) {
        host.showGuides(result);
    }

    @Override
    protected final void handleError(String errCode, String errDesc) {
        // The base error handling runs before the layout change, so whatever the parent does with
        // the code still happens.
        super.handleError(errCode, errDesc);
        host.loadingLayout.setType(EmptyLayout.TYPE_SERVICE_UNAVAILBLE);
        host.loadingLayout.show();
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        host.loadingLayout.setType(EmptyLayout.TYPE_SERVICE_UNAVAILBLE);
        host.loadingLayout.show();
    }
    
}
