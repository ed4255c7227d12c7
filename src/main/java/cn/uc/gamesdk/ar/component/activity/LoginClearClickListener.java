/*
 * Click listener that resets the session held by the AccountManager singleton and then empties the
 * login activity's password field.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

import cn.uc.gamesdk.ar.account.AccountManager;

final class LoginClearClickListener implements View.OnClickListener {
    private UCLoginActivity activity;

    LoginClearClickListener(final UCLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        AccountManager.getInstance().resetSession();
        activity.passwordEdit.setText(null);

    }
}
