/*
 * Editor action listener on the login screen that moves focus to the password field for any action
 * id.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    private UCLoginActivity activity;

    LoginEditorActionListener(final UCLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // 移到密码输入框
        activity.passwordEdit.requestFocus();
        // Returning false reports the action as not consumed, so the text view still applies its
        // default handling for it.
        return false;
    }
}
