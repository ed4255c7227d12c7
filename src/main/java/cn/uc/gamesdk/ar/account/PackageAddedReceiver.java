/*
 * Waits for package installs. When the community app is installed, it launches the intent saved at
 * construction and unregisters itself; other installs are ignored and leave it registered.
 */
package cn.uc.gamesdk.ar.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.uc.gamesdk.ar.log.UcLog;

/**
 * Community新安装的广播监听
 * 
 */
final class PackageAddedReceiver extends BroadcastReceiver {
	private Activity activity;
	private Intent intent;
	
	public PackageAddedReceiver(Intent intent, Activity mActivity) {
		activity = mActivity;
		this.intent = intent;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// The data string has the form package:<name>, so dropping the 8-character prefix leaves
		// the package name.
		String packageName = intent.getDataString().substring(8);
		UcLog.verbose("PackageController", "新安装的包名为:" + packageName);
		if (packageName.equals("com.ninegame.community")) {
			ActivityLauncher.launchIntent(activity, this.intent);
			activity.unregisterReceiver(this);
		}
	}
}
