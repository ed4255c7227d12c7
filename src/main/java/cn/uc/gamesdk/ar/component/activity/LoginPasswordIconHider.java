/*
 * Focus listener that hides the login screen's password check icon when the watched field gains
 * focus, clearing the mark left by the last submit.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

final class LoginPasswordIconHider implements View.OnFocusChangeListener {
    private UCLoginActivity activity;

    LoginPasswordIconHider(final UCLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        // 只要是拿到了焦点就隐藏 右边的正误图标
        if (hasFocus) {
            activity.passwordOkIcon.setVisibility(View.GONE);
        }
    }
}
