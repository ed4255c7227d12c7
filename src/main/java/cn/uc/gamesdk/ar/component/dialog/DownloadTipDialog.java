/*
 * Two-button prompt to download. The message comes from a resource id, and the not-now and
 * download buttons get listeners that read the package-visible source and intent fields. source
 * tags every analytics event, and intent is what the download button hands on.
 */
package cn.uc.gamesdk.ar.component.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.account.AppController;

/**
 * 提示下载的对话框，下部显示“以后再说”和“下载”两个按钮
 */
public final class DownloadTipDialog extends TipDialog {
    private int messageResId;
    String source;
    Intent intent;

    public DownloadTipDialog(Intent intent, Activity activity,
            int messageResId, String source) {
        super(activity);
        this.messageResId = messageResId;
        this.source = source;
        this.intent = intent;
    }

    @Override
    public final void onBackPressed() {
        // Logs the same GotoAPP/NotNow event as the not-now button, so back counts as declining.
        AppController.logFlurryEvent("GotoAPP",
                source, "NotNow");
        super.onBackPressed();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageView.setText(messageResId);

        negativeButton.setText(R.string.uc_btn_not_now);
        negativeButton.setOnClickListener(new DownloadNotNowListener(this));

        positiveButton.setText(R.string.uc_btn_download);
        positiveButton.setOnClickListener(new DownloadClickListener(
                this));
    }
}
