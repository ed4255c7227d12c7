/*
 * Open button of ExitDialog, used when the app is up to date. It dismisses the dialog, logs
 * GotoAPP/Exit/Open and launches the exit intent from the dialog's activity. No game callback is
 * invoked.
 */
package cn.uc.gamesdk.ar.component.dialog;

import android.view.View;

import cn.uc.gamesdk.ar.account.ActivityLauncher;
import cn.uc.gamesdk.ar.account.AppController;

final class ExitOpenListener implements View.OnClickListener {
    private ExitDialog dialog;

    ExitOpenListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // flurry
        AppController.logFlurryEvent("GotoAPP",
                "Exit", "Open");
        ActivityLauncher.launchIntent(dialog.activity,
                AppController.buildExitIntent());
    }
}
