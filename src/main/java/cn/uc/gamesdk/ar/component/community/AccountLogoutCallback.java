/*
 * Confirm-dialog callback for logout that closes the account page's activity through onBackPressed
 * when the code is 0; any other code leaves the page open.
 */
package cn.uc.gamesdk.ar.component.community;

import cn.uc.gamesdk.ar.forgame.UCCallbackListener;

/**
 * 退出确认后关闭页面.
 */
final class AccountLogoutCallback implements UCCallbackListener {
    private AccountFragment fragment;

    /**
     * .
     * 
     * @param gfragment
     *            AccountFragment
     */
    AccountLogoutCallback(final AccountFragment gfragment) {
        this.fragment = gfragment;
    }

    @Override
    public final void callback(final int code, final Object msg) {
        if (code == 0) {
            fragment.getActivity().onBackPressed();
        }
    }
}
