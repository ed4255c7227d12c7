/*
 * Drives load-more for GiftListFragment. On each scroll callback it checks four things: the last
 * row is visible, the fragment is in loadState 0 or 1, rows are present, and the adapter is in
 * STATE_LOAD_MORE. If all hold, it requests owner.page through the account or guest call chosen by
 * mode.
 */
package cn.uc.gamesdk.ar.component.community;

import android.widget.AbsListView;

import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.base.ListBaseAdapter;

/**
 * 加载更多的监听器
 */
final class GiftScrollListener implements AbsListView.OnScrollListener {


    /**所属Fragment*/
    private GiftListFragment owner;

    /**
        * 构造函数
        *
        * @param fragment 所属Fragment
        */
    GiftScrollListener(GiftListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if ((owner.loadState == 0 || owner.loadState == 1) &&// 可加载更多
                owner.adapter != null
                && owner.adapter.getDataSize() > 0
                && owner.giftListView.getLastVisiblePosition() == owner.giftListView
                .getCount() - 1) {// 有数据
            // 时间小于500ms，return
            long time = System.currentTimeMillis();
            // onScroll fires many times while the last row stays in view. A call 300 ms after the
            // previous accepted one returns here, so the same page is not requested twice; one at
            // 600 ms goes on and resets the timer.
            if (time - owner.lastLoadTime < 500L) {
                return;
            }
            owner.lastLoadTime = time;

            // 加载更多
            if (owner.adapter.getState() == ListBaseAdapter.STATE_LOAD_MORE) {
                // The timer is reset even when the adapter is not in STATE_LOAD_MORE and nothing
                // is sent.
                if (owner.mode == 0) {
                    SdkStateManager.requestGifts(owner.page, owner.pageSize,
                            new GiftResponseHandler(owner, "ka.list"));
                } else {
                    SdkStateManager.requestGuestGifts(owner.page, owner.pageSize,
                            new GiftResponseHandler(owner, "ka.list"));
                }
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
