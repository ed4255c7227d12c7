/*
 * Focus listener that empties the guest-bind activity's password field each time the watched view
 * gains focus; losing focus leaves the field as it is.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

final class GuestBindClearFocusListener implements View.OnFocusChangeListener {
    private UCGuestBindActivity activity;

    GuestBindClearFocusListener(final UCGuestBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        // 获得焦点时清除密码输入框
        if (hasFocus) {
            activity.passwordEdit.setText(null);
        }
    }
}
