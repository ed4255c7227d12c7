/*
 * Base two-button dialog. onCreate sets up language on the host activity, inflates the shared tip
 * layout and binds the message view and both buttons, which subclasses then label and wire. These
 * fields stay null until onCreate runs, so subclasses call super.onCreate before using them.
 */
package cn.uc.gamesdk.ar.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.account.AppController;

/**
 * 界面上部显示title, 中间显示一条消息，界面下部显示两个按钮
 */
public class TipDialog extends Dialog {
    Activity activity;
    TextView messageView;
    Button negativeButton;
    Button positiveButton;

    protected TipDialog(Activity activity) {
        super(activity, R.style.UCDialogTheme);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppController.initLanguage(activity);

        setContentView(R.layout.uc_dialog_base_tip);
        findViewById(R.id.tvTitle);
        messageView = (TextView) findViewById(R.id.tvMessage);
        positiveButton = (Button) findViewById(R.id.btnPositive);
        negativeButton = (Button) findViewById(R.id.btnNegative);
    }

}
