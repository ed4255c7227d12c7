/*
 * Background task that downloads a captcha image through the activity, then signals the activity's
 * handler so the result is shown.
 */
package cn.uc.gamesdk.ar.component.activity;

final class CaptchaLoader implements Runnable {
	private UCCaptchaActivity activity;

	private final String url;

	CaptchaLoader(UCCaptchaActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		// The bitmap is stored before the message is sent, so CaptchaHandler reads the new image
		// rather than the previous one.
		this.activity.captchaBitmap = this.activity
				.downloadCaptchaImage(this.url);
		this.activity.handler.sendEmptyMessage(0);
	}
}
