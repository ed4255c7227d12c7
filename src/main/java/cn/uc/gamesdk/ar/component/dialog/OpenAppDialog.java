/*
 * Prompt to open an installed app, with not-now and open buttons and a don't-remind checkbox whose
 * state CheckedChangeListener saves under no_open_app_dialog. The intent and source fields are
 * package-visible for the button listeners. source tags each analytics event, and intent is what
 * the open button launches.
 */
package cn.uc.gamesdk.ar.component.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.account.AppController;

/**
 * 提示打开应用的对话框，可勾选不再提示
 */
public final class OpenAppDialog extends TipDialog {
    private CheckBox checkBox;
    private int messageResId;
    Intent intent;
    private LinearLayout checkBoxBar;
    String source;

    public OpenAppDialog(Activity activity, Intent intent, int messageResId,
            String source) {
        super(activity);
        this.messageResId = messageResId;
        this.intent = intent;
        this.source = source;
    }

    @Override
    public final void onBackPressed() {
        // Back logs the same NotNow event as the not-now button before Dialog closes.
        AppController.logFlurryEvent("GotoAPP",
                source, "NotNow");
        super.onBackPressed();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageView.setText(messageResId);

        negativeButton.setText(R.string.uc_btn_not_now);
        negativeButton.setOnClickListener(new OpenAppNotNowListener(this));

        positiveButton.setText(R.string.uc_btn_open);
        positiveButton.setOnClickListener(new OpenAppOpenListener(this));

        // Only this dialog turns on the checkbox bar of the shared tip layout.
        checkBoxBar = (LinearLayout) findViewById(R.id.llCheckBoxBar);
        checkBoxBar.setVisibility(View.VISIBLE);

        checkBox = (CheckBox) findViewById(R.id.cbShouldShow);
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
    }
}
