/*
 * Download button of ExitDialog, used when the app is not up to date. It logs ClickDownload and
 * GotoAPP/Exit/Download, then downloads using AppController.buildExitIntent. It does not dismiss
 * the dialog.
 */
package cn.uc.gamesdk.ar.component.dialog;

import android.view.View;

import cn.uc.gamesdk.ar.account.ActivityLauncher;
import cn.uc.gamesdk.ar.account.AppController;

final class ExitDownloadListener implements View.OnClickListener {
    ExitDownloadListener(ExitDialog dialog) {
    }

    @Override
    public final void onClick(View view) {
        // flurry
        AppController.logFlurryEvent("ClickDownload",
                "", "");
        // flurry
        AppController.logFlurryEvent("GotoAPP",
                "Exit", "Download");
        ActivityLauncher.downloadAndInstall(AppController.buildExitIntent());
    }
}
