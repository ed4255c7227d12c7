/*
 * Click listener that moves the guest-bind activity to its signup view by calling showSignupView;
 * it reads no input and checks nothing first.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

final class GuestBindOpenSignupListener implements View.OnClickListener {
    private UCGuestBindActivity activity;

    /**
     * 
     * 构造函数.
     */
    GuestBindOpenSignupListener(final UCGuestBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        /** 转到注册界面 */
        activity.showSignupView();

    }
}
