/*
 * Click listener that asks AppController to refresh the captcha for the captcha activity it was
 * built with.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

import cn.uc.gamesdk.ar.account.AppController;

final class CaptchaClickListener implements View.OnClickListener {

	private UCCaptchaActivity activity;

	CaptchaClickListener(UCCaptchaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AppController.refreshCaptcha(this.activity);
	}

}
