/*
 * Not-now button of OpenAppDialog. It logs GotoAPP/NotNow tagged with the dialog's source, then
 * dismisses without launching anything.
 */
package cn.uc.gamesdk.ar.component.dialog;

import android.view.View;

import cn.uc.gamesdk.ar.account.AppController;

final class OpenAppNotNowListener implements View.OnClickListener {
    private OpenAppDialog dialog;

    OpenAppNotNowListener(OpenAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // flurry
        AppController.logFlurryEvent("GotoAPP",
                dialog.source, "NotNow");
        dialog.dismiss();
    }
}
