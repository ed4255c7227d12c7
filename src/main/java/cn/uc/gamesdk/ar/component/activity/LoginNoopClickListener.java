/*
 * Click listener whose onClick is empty, so a click on its view does nothing.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

final class LoginNoopClickListener implements View.OnClickListener {
    LoginNoopClickListener(final UCLoginActivity activity) {

    }

    @Override
    public final void onClick(final View v) {
    }

}
