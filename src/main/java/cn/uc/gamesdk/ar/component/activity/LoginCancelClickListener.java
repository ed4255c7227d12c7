/*
 * Click listener that returns the login activity to its login view by calling showLoginView; it
 * reads no input.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

final class LoginCancelClickListener implements View.OnClickListener {
    private UCLoginActivity activity;

    LoginCancelClickListener(final UCLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.showLoginView();

    }
}
