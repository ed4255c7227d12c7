/*
 * Finishes a captcha refresh on the activity it holds. When the loader's message arrives, it hides
 * the spinner, shows the downloaded bitmap, re-enables the image and clears the typed answer.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CaptchaHandler extends Handler {
	private UCCaptchaActivity activity;

	CaptchaHandler(UCCaptchaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The message's what value is never read, so every message produces the same UI update.
		super.handleMessage(msg);
		this.activity.progressBar.setVisibility(View.GONE);
		this.activity.captchaImage
				.setImageBitmap(this.activity.captchaBitmap);
		this.activity.captchaImage.setEnabled(true);
		this.activity.captchaInput.setText(null);
	}
}
