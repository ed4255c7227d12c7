/*
 * Click listener that makes a tap on its view act like the back key on the guest-bind screen, by
 * calling the activity's onBackPressed.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

final class GuestBindBackClickListener implements View.OnClickListener {
    private UCGuestBindActivity activity;

    /**
     * 
     * 构造函数.
     */
    GuestBindBackClickListener(final UCGuestBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.onBackPressed();
    }
}
