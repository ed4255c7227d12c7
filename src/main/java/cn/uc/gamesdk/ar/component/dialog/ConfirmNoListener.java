/*
 * Handler for the confirm dialog's no button; it only dismisses, so no callback runs.
 */
package cn.uc.gamesdk.ar.component.dialog;

import android.view.View;

final class ConfirmNoListener implements View.OnClickListener {
    private ConfirmDialog dialog;

    ConfirmNoListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
