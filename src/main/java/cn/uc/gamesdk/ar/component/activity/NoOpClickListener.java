/*
 * Click listener that does nothing; it does not keep its UCLoginActivity constructor argument.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener(UCLoginActivity activity) {
    }

    @Override
    public final void onClick(View v) {
        // NO-OP
    }
}
