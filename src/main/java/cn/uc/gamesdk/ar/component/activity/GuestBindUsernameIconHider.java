/*
 * Focus listener that hides the username check icon when the watched field gains focus, so the
 * mark from the last submit does not stay up during editing.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

final class GuestBindUsernameIconHider implements View.OnFocusChangeListener {
    private UCGuestBindActivity activity;

    GuestBindUsernameIconHider(final UCGuestBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        // 只要是拿到了焦点就隐藏 右边的正误图标
        if (hasFocus) {
            activity.usernameOkIcon.setVisibility(View.GONE);
        }
    }
}
