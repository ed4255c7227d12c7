/*
 * When the thread list's loading layout is tapped and the network check passes, sets loadState 3,
 * hides the no-data view and requests owner.page again. loadState 3 makes showPosts clear the list
 * and cache before adding the reply.
 */
package cn.uc.gamesdk.ar.component.community;

import android.view.View;

import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.log.WaitingDialogManager;

/**
 * 重试监听器
 */
final class ThreadRetryListener implements View.OnClickListener {
	
    /** 所属Fragment */
    private ThreadListFragment owner;
	
    /**
     * 构造函数
     * 
     * @param fragment 所属Fragment
     */
	ThreadRetryListener (ThreadListFragment fragment) {
	    owner = fragment;
	}

	@Override
	public void onClick(View view) {
		if (owner.isNetworkAvailable()) {
            owner.loadState = 3;
            owner.emptyLayout.hide();
            
            WaitingDialogManager.showWaiting(owner.getActivity());
            SdkStateManager.requestThreads(owner.page, owner.pageSize, new ThreadResponseHandler(owner,"discuz.threads"));
        }
	}

}
