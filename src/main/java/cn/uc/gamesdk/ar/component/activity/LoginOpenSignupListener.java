package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

/**
 * Opens the signup view from the login view's signup link.
 */
final class LoginOpenSignupListener implements View.OnClickListener {
    private UCLoginActivity activity;

    LoginOpenSignupListener(UCLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Calls a static method of UCLoginActivity with the stored activity.
        UCLoginActivity.showSignupView(activity);
    }
}
