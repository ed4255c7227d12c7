/*
 * Click listener that sends a click to UCLoginActivity.onBackPressed, so the view behaves like the
 * system back key.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private UCLoginActivity activity;

    BackClickListener(UCLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
