/*
 * Handles the login button on the login screen. A blank username or password stops the click with
 * a short toast. Otherwise the credentials go to AppController.login, together with the activity's
 * captcha id and the captcha text the user entered.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.log.ToastUtil;

final class LoginButtonClickListener implements View.OnClickListener {
    private UCLoginActivity activity;

    LoginButtonClickListener(final UCLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        String username = activity.usernameEdit.getText().toString();
        String password = activity.passwordEdit.getText().toString();
        if (AppController.isBlank(username) || AppController.isBlank(password)) {
            ToastUtil.showShortResource(R.string.uc_toast_invalid_username_or_password);
        } else {
            // 获取用户输入的验证码
            String userInputCode = activity.captchaInput.getText().toString();

            // The captcha text is read only after the blank check has passed.
            AppController.login(activity, username, password, activity.captchaId, userInputCode);
        }
    }
}
