/*
 * Handler for the confirm dialog's yes button; it dismisses first, then logs out through
 * AppController using the dialog's activity and callback.
 */
package cn.uc.gamesdk.ar.component.dialog;

import android.view.View;

import cn.uc.gamesdk.ar.account.AppController;

final class ConfirmYesListener implements View.OnClickListener {
    private ConfirmDialog dialog;

    ConfirmYesListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        AppController.logout(dialog.activity, dialog.callback);
    }
}
