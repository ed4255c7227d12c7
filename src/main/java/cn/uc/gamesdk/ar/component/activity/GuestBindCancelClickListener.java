/*
 * Click listener that asks the guest-bind activity to show its login view through showLoginView,
 * without reading any input.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

final class GuestBindCancelClickListener implements View.OnClickListener {
    private UCGuestBindActivity activity;

    /**
     * 构造函数.
     */
    GuestBindCancelClickListener(final UCGuestBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.showLoginView();

    }
}
