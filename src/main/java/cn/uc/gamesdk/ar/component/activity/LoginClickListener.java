package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

/**
 * Routes the login button to the activity's static login routine.
 */
final class LoginClickListener implements View.OnClickListener {
    private UCLoginActivity activity;

    LoginClickListener(UCLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        UCLoginActivity.showSignupView(activity);
    }
}
