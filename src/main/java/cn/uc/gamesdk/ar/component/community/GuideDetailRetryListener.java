/*
 * Retries the guide-detail request for the owner's newsId when its loading layout is tapped, after
 * the same network check. There is no paging state to reset here.
 */
package cn.uc.gamesdk.ar.component.community;

import android.view.View;

import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.log.WaitingDialogManager;

/**
 * 重试监听器
 */
final class GuideDetailRetryListener implements View.OnClickListener {

	/** 所属Fragment */
	private GuideDetailFragment owner;

	/**
	 * 构造函数
	 * 
	 * @param fragment
	 *            所属Fragment
	 */
	GuideDetailRetryListener(GuideDetailFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View view) {
		if (owner.isNetworkAvailable()) {
			
			WaitingDialogManager.showWaiting(owner.getActivity());
			SdkStateManager.requestGuideInfo(owner.newsId, new GuideDetailResponseHandler(
					owner, "management.newsinfo"));
		}
	}

}
