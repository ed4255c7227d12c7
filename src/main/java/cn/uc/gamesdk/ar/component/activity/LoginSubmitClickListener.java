/*
 * Checks the signup fields on the login screen and registers a new account through
 * AppController.register once both pass. Each check shows a right or wrong image in the icon
 * beside its field, and a failure also shows a long toast.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.log.ToastUtil;

final class LoginSubmitClickListener implements View.OnClickListener {
    private UCLoginActivity activity;

    LoginSubmitClickListener(final UCLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        String username = activity.signupUsernameEdit.getText().toString();
        String password = activity.signupPasswordEdit.getText().toString();
        // The password is checked only after the username passes. With a bad username, the
        // password icon keeps its previous state and nothing is sent.
        if (!AppController.isValidUsername(username)) {
            activity.usernameOkIcon.setImageResource(R.drawable.uc_wrong_img);
            activity.usernameOkIcon.setVisibility(View.VISIBLE);
            ToastUtil.showLongResource(R.string.uc_toast_username_invalid_format);
        } else {
            activity.usernameOkIcon.setImageResource(R.drawable.uc_right_img);
            activity.usernameOkIcon.setVisibility(View.VISIBLE);
            if (!AppController.isValidPassword(password)) {
                activity.passwordOkIcon.setImageResource(R.drawable.uc_wrong_img);
                activity.passwordOkIcon.setVisibility(View.VISIBLE);
                ToastUtil.showLongResource(R.string.uc_toast_password_invalid_format);
            } else {
                activity.passwordOkIcon.setImageResource(R.drawable.uc_right_img);
                activity.passwordOkIcon.setVisibility(View.VISIBLE);
                AppController.register(activity, username, password);
            }
        }
    }
}
