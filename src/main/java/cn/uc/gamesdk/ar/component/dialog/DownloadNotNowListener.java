/*
 * Not-now button of DownloadTipDialog. It records a GotoAPP/NotNow event with the dialog's source,
 * then dismisses; a back press in the dialog logs the same event.
 */
package cn.uc.gamesdk.ar.component.dialog;

import android.view.View;

import cn.uc.gamesdk.ar.account.AppController;

final class DownloadNotNowListener implements View.OnClickListener {
    private DownloadTipDialog dialog;

    DownloadNotNowListener(DownloadTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // flurry: notNow link
        AppController.logFlurryEvent("GotoAPP",
                dialog.source, "NotNow");
        dialog.dismiss();
    }
}
