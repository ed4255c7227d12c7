/*
 * Click listener that treats a tap as a back press on the guest-bind activity. That activity then
 * reports BIND_CLOSE.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.view.View;

final class GuestBindBackListener implements View.OnClickListener {
	private UCGuestBindActivity activity;

	GuestBindBackListener(UCGuestBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.onBackPressed();
	}
}
