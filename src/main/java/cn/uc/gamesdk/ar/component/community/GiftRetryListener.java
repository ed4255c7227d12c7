/*
 * Re-requests the gift list when the fragment's loading layout is tapped, provided the network
 * check passes. It sets loadState 3 so that showGifts clears the existing rows before adding the
 * reply. It asks for owner.page, which only showGifts advances, and uses the same mode choice as
 * onCreateView.
 */
package cn.uc.gamesdk.ar.component.community;

import android.view.View;

import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.log.WaitingDialogManager;

/**
 * 重试监听器
 * 
 */
final class GiftRetryListener implements View.OnClickListener {

    /** 所属Fragment */
    private GiftListFragment owner;

    /**
        * 构造函数
        *
        * @param fragment 所属Fragment
        */
    GiftRetryListener(GiftListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.isNetworkAvailable()) {
            owner.loadState = 3;
            owner.emptyLayout.hide();
            WaitingDialogManager.showWaiting(owner.getActivity());
            if (owner.mode == 0) {
                SdkStateManager.requestGifts(owner.page,
                        owner.pageSize,
                        new GiftResponseHandler(owner, "ka.list"));
            } else {
                SdkStateManager.requestGuestGifts(owner.page, owner.pageSize,
                        new GiftResponseHandler(
                                owner, "ka.list"));
            }
        }
    }

}
