/*
 * Watches the guide list's scrolling and requests the next page of guides once the final row comes
 * into view. The request uses the host's page and pageSize, and its result goes to a
 * GuidesResponseHandler bound to the same fragment. It reads and writes the fragment's loadState,
 * adapter, listView and lastLoadTime.
 */
package cn.uc.gamesdk.ar.component.community;

import android.widget.AbsListView;

import cn.uc.gamesdk.ar.account.SdkStateManager;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    
    private GuideListFragment host;

    LoadMoreScrollListener(GuideListFragment host) {
        this.host = host;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Loading is only triggered in states 0 or 1. State 3, which MoreNewsClickListener sets,
        // blocks a second request from scrolling.
        if (host.loadState != 0
                && host.loadState != 1)
            return;
        if (host.adapter == null) return;
        if (host.adapter.getDataSize() <= 0) return;

        // load the next page once the last row is visible, at most every 500 ms
        int lastVisiblePosition = host.listView.getLastVisiblePosition();
        if (lastVisiblePosition == host.listView.getCount() - 1) {
            long now = System.currentTimeMillis();
            // For example, with lastLoadTime 1000 and now 1300 the gap is 300 ms, so nothing is
            // sent. At now 1600 the gap is 600 ms, so lastLoadTime becomes 1600 and the request
            // goes out.
            if (now - host.lastLoadTime < 500) return;
            host.lastLoadTime = now;
            SdkStateManager.requestGuides(host.page, host.pageSize,
                    new GuidesResponseHandler(host, "management.news"));
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
