/*
 * The delayed install step posted by ActivityLauncher.installApk: it hides any toast, shows the
 * download-complete notification and opens the installer intent.
 */
package cn.uc.gamesdk.ar.account;

import android.app.Activity;
import android.content.Intent;

import cn.uc.gamesdk.ar.log.ToastUtil;

final class InstallRunnable implements Runnable {
	private final Activity activity;
	private final Intent intent;

	InstallRunnable(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void run() {
		ToastUtil.cancelToast();
		ActivityLauncher.showDownloadCompleteNotification(activity, intent);
		activity.startActivity(intent);
	}
}
