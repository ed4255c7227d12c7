/*
 * Text watcher that empties the guest-bind activity's password field on every change to the
 * watched text; the before and after callbacks do nothing.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class GuestBindTextWatcher implements TextWatcher {
    private UCGuestBindActivity activity;

    GuestBindTextWatcher(final UCGuestBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
    }

    @Override
    // 文本改变时清除密码框
    public final void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
        // Runs on every edit of the watched text, whether typing, deleting or pasting, so any
        // change means the password must be entered again.
        activity.passwordEdit.setText(null);
    }
}
