/*
 * Exit-game button of ExitDialog. It logs the event, clears global runtime data, dismisses, then
 * reports SDK_EXIT to the game's callback with a fixed message string.
 */
package cn.uc.gamesdk.ar.component.dialog;

import android.view.View;

import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.forgame.UCGameSDKStatusCode;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;

final class ExitConfirmListener implements View.OnClickListener {
    private ExitDialog dialog;

    ExitConfirmListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // flurry:exitGame link
        AppController.logFlurryEvent("GotoAPP",
                "Exit", "ExitGame");
        // Data is cleared before the callback, so the game already sees the cleared state when it
        // handles the exit.
        GlobalRuntimeModel.clearData();
        dialog.dismiss();
        dialog.callback.callback(UCGameSDKStatusCode.SDK_EXIT,
                "\u7528\u6237\u786e\u5b9a\u8981\u9000\u51fa\u6e38\u620f");
    }
}
