/*
 * Checks the signup fields of the guest-bind screen and binds the guest to the new account through
 * AppController.bindAccount once both pass. Each check shows a right or wrong image in the icon
 * beside its field, and a failed check also shows a long toast.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.log.ToastUtil;

final class GuestBindSubmitClickListener implements View.OnClickListener {
    private UCGuestBindActivity activity;

    /**
     * 
     * 构造函数.
     */
    GuestBindSubmitClickListener(final UCGuestBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // 提交注册
        String username = activity.signupUsernameEdit.getText().toString();
        String password = activity.signupPasswordEdit.getText().toString();

        // The username is checked first; if it fails, the password is never checked and its icon
        // keeps whatever state it had.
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
                // Reached only when both checks pass. Example: a valid username with an invalid
                // password gives a right mark on the username, a wrong mark on the password, and
                // no bind.
                activity.passwordOkIcon.setImageResource(R.drawable.uc_right_img);
                activity.passwordOkIcon.setVisibility(View.VISIBLE);

                // 绑定
                AppController.bindAccount(activity, username, password);
            }
        }

    }
}
