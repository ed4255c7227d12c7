/*
 * showWaiting first dismisses the tracked dialog if visible, then creates and shows a new one; the
 * reference is cleared only when a visible dialog is dismissed.
 */
package cn.uc.gamesdk.ar.log;

import android.content.Context;

public final class WaitingDialogManager {
	
	private static WaitingDialog dialog = null;
	
	public static void showWaiting(Context context) {
		dismissWaiting();
		dialog = new WaitingDialog(context);
		dialog.show();
	}
	
	public static void dismissWaiting() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
