/*
 * Click listener that makes its view act as the back key on the login screen by calling the
 * activity's onBackPressed.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

final class LoginBackClickListener implements View.OnClickListener {
    private UCLoginActivity activity;

    LoginBackClickListener(final UCLoginActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(final View v) {
        activity.onBackPressed();
    }
}
