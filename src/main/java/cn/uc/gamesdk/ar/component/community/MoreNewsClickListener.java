/*
 * Handles the click that reloads guide news. When the network is up, it hides the empty layout,
 * shows a waiting dialog and requests the host's current page.
 */
package cn.uc.gamesdk.ar.component.community;

import android.view.View;

import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.log.WaitingDialogManager;

final class MoreNewsClickListener implements View.OnClickListener {

    private GuideListFragment host;

    MoreNewsClickListener(GuideListFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // Without a network the click does nothing, and the empty layout stays visible.
        if (host.isNetworkAvailable()) {
            // Setting state 3 stops LoadMoreScrollListener from starting a parallel request while
            // this one runs.
            host.loadState = 3;
            host.emptyLayout.hide();
            WaitingDialogManager.showWaiting(host.getActivity());
            SdkStateManager.requestGuides(host.page, host.pageSize,
                    new GuidesResponseHandler(host, "management.news"));
        }
    }

}
