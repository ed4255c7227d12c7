/*
 * Open button of OpenAppDialog. It logs GotoAPP/Open with the dialog's source, dismisses, then
 * launches the dialog's intent from its host activity through ActivityLauncher.
 */
package cn.uc.gamesdk.ar.component.dialog;

import android.view.View;

import cn.uc.gamesdk.ar.account.ActivityLauncher;
import cn.uc.gamesdk.ar.account.AppController;

final class OpenAppOpenListener implements View.OnClickListener {
    private OpenAppDialog dialog;

    OpenAppOpenListener(OpenAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // flurry
        AppController.logFlurryEvent("GotoAPP",
                dialog.source, "Open");
        dialog.dismiss();
        ActivityLauncher.launchIntent(dialog.activity, dialog.intent);
    }
}
