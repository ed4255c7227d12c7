/*
 * Yes/no dialog built on TipDialog that shows a message resource. Yes dismisses the dialog and
 * calls AppController.logout with the host activity and callback; no only dismisses it.
 */
package cn.uc.gamesdk.ar.component.dialog;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.forgame.UCCallbackListener;

public final class ConfirmDialog extends TipDialog {
    private int messageResId;
    UCCallbackListener<String> callback;

    public ConfirmDialog(Activity activity, int messageResId,
            UCCallbackListener<String> callback) {
        super(activity);
        this.messageResId = messageResId;
        this.callback = callback;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageView.setText(messageResId);

        // The yes label goes on the negative-slot button and no on the positive-slot button. Each
        // listener follows its label, not its slot name.
        negativeButton.setText(R.string.uc_btn_yes);
        negativeButton.setOnClickListener(new ConfirmYesListener(this));

        positiveButton.setText(R.string.uc_btn_no);
        positiveButton.setOnClickListener(new ConfirmNoListener(this));
    }
}
