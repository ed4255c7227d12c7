/*
 * Requests the next thread page when the list is scrolled to its last row. This happens only while
 * the fragment is in loadState 0 or 1 with rows present and the adapter is in STATE_LOAD_MORE.
 * lastLoadTime keeps accepted callbacks at least 500 ms apart, which also covers the first half
 * second after onCreateView sets it.
 */
package cn.uc.gamesdk.ar.component.community;

import android.widget.AbsListView;

import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.base.ListBaseAdapter;

/**
 * 加载更多
 */
final class ThreadScrollListener implements AbsListView.OnScrollListener {

    /** 所属Fragment */
    private ThreadListFragment owner;

    /**
     * 构造函数
     * 
     * @param fragment 所属Fragment
     */
    ThreadScrollListener(ThreadListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if ((owner.loadState == 0 || owner.loadState == 1)// 可以加载更多
                && owner.adapter != null && owner.adapter.getDataSize() > 0
                // 有数据
                && owner.threadListView.getLastVisiblePosition() == owner.threadListView.getCount() - 1) { // 当前容器最后一条为整个threadlist的最后一条
            long time = System.currentTimeMillis();
            // A callback 300 ms after the last accepted one returns here; one at 600 ms resets the
            // timer and goes on.
            if (time - owner.lastLoadTime < 500L) {
                return;
            }
            owner.lastLoadTime = time;

            // The timer has already been reset, so a callback that finds no STATE_LOAD_MORE still
            // starts a new 500 ms window.
            if (owner.adapter.getState() == ListBaseAdapter.STATE_LOAD_MORE) {
                SdkStateManager.requestThreads(owner.page, owner.pageSize,
                        new ThreadResponseHandler(owner,"discuz.threads"));
            }
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
