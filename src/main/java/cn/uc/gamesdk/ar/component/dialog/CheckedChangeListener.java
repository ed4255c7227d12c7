/*
 * Saves the state of the open-app dialog's don't-remind checkbox. Checking it logs a DontRemind
 * event and stores true under no_open_app_dialog; unchecking it stores false. The dialog argument
 * is not used.
 */
package cn.uc.gamesdk.ar.component.dialog;

import android.widget.CompoundButton;

import cn.uc.gamesdk.ar.account.AppController;

final class CheckedChangeListener implements
        CompoundButton.OnCheckedChangeListener {
    CheckedChangeListener(OpenAppDialog dialog) {
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppController.logFlurryEvent(
                    "DontRemind", "", "");
            AppController.putBoolean("no_open_app_dialog", true);
        } else {
            AppController.putBoolean("no_open_app_dialog", false);
        }
    }
}
