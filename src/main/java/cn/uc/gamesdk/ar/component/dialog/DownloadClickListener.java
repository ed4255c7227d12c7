/*
 * Download button of DownloadTipDialog. It logs a ClickDownload event and a GotoAPP event tagged
 * with the dialog's source, dismisses, then passes the dialog's intent to
 * ActivityLauncher.downloadAndInstall.
 */
package cn.uc.gamesdk.ar.component.dialog;

import android.view.View;

import cn.uc.gamesdk.ar.account.ActivityLauncher;
import cn.uc.gamesdk.ar.account.AppController;

final class DownloadClickListener implements View.OnClickListener {
    private DownloadTipDialog dialog;

    DownloadClickListener(DownloadTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // flurry
        AppController.logFlurryEvent("ClickDownload",
                "", "");
        AppController.logFlurryEvent("GotoAPP",
                dialog.source, "Download");
        dialog.dismiss();
        ActivityLauncher.downloadAndInstall(dialog.intent);
    }
}
