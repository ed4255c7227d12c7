/*
 * Focus listener that hides the password check icon when the watched field gains focus, so the
 * right or wrong mark set by the submit listener does not stay up while the user edits.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

final class GuestBindPasswordIconHider implements View.OnFocusChangeListener {
    private UCGuestBindActivity activity;

    /**
     * 
     * 构造函数.
     */
    GuestBindPasswordIconHider(final UCGuestBindActivity activity) {
        this.activity = activity;
    }

    /**
     * 只要是拿到了焦点就隐藏 右边的正误图标.
     */
    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        // 只要是拿到了焦点就隐藏 右边的正误图标
        if (hasFocus) {
            activity.passwordOkIcon.setVisibility(View.GONE);
        }
    }
}
