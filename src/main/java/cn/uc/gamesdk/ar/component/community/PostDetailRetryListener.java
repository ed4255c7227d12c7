/*
 * Retry handler on the thread page's empty layout. When a network is present, it sets loadState to
 * 3, shows the waiting dialog and requests the current pageIndex again. bindPostInfo then clears
 * the shown rows before adding the new response instead of appending to them.
 */
package cn.uc.gamesdk.ar.component.community;

import android.view.View;

import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.log.WaitingDialogManager;

/**
 * 点击空页面时重新加载.
 */
final class PostDetailRetryListener implements View.OnClickListener {
    private PostDetailFragment fragment;

    /**
     * .
     * 
     * @param pfragment
     *            PostDetailFragment
     */
    PostDetailRetryListener(final PostDetailFragment pfragment) {
        fragment = pfragment;
    }

    @Override
    public final void onClick(final View v) {
        if (fragment.checkNetwork()) {
            fragment.loadState = 3;
            WaitingDialogManager.showWaiting(fragment.getActivity());
            SdkStateManager.requestComments(fragment.threadId, fragment.pageIndex, new PostDetailCallback(
                    fragment, "discuz.threadinfo"));
        }
    }
}
