/*
 * Scroll listener that loads the next reply page when the last row is visible, the adapter holds
 * data, paging is open (loadState 0 or 1) and at least 500 ms have passed since the last load.
 */
package cn.uc.gamesdk.ar.component.community;

import android.widget.AbsListView;

/**
 * 滑到列表底部时加载更多回复.
 */
final class PostDetailScrollListener implements AbsListView.OnScrollListener {
    private PostDetailFragment fragment;

    /**
     * 构造.
     * 
     * @param pfragment
     *            PostDetailFragment
     */
    PostDetailScrollListener(final PostDetailFragment pfragment) {
        this.fragment = pfragment;
    }

    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
            final int totalItemCount) {
        if (((fragment.loadState == 0) || (fragment.loadState == 1))) {
            if (fragment.adapter != null && fragment.adapter.getDataSize() > 0
                    && fragment.listView.getLastVisiblePosition() == fragment.listView.getCount() - 1) {
                long currentTime = System.currentTimeMillis();
                long datetime = currentTime - fragment.lastLoadTime;
                // 距上次加载超过500毫秒就执行
                if (datetime >= 500) {
                    // The time is stored before loadComments runs, so a burst of scroll events
                    // triggers one load. For example, after a load at 1000 ms, a scroll at 1300 ms
                    // is skipped and one at 1500 ms loads.
                    fragment.lastLoadTime = currentTime;
                    fragment.loadComments();
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view, final int scrollState) {

    }

}
