/*
 * Focus listener that, each time the watched field gains focus, resets the AccountManager session
 * and empties the login password field; losing focus does nothing.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

import cn.uc.gamesdk.ar.account.AccountManager;

final class LoginFocusClearListener implements View.OnFocusChangeListener {
    private UCLoginActivity activity;

    LoginFocusClearListener(final UCLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            AccountManager.getInstance().resetSession();
            activity.passwordEdit.setText(null);
        }
    }
}
