/*
 * Package-private dialog showing the uc_dialog_waiting layout in its own theme; neither the back
 * key nor an outside touch cancels it, so it closes only when dismissed in code.
 */
package cn.uc.gamesdk.ar.log;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.uc.gamesdk.ar.R;

final class WaitingDialog extends Dialog {
	
	public WaitingDialog(Context context) {
		super(context, R.style.UCWaitingDialogTheme);
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_dialog_waiting);
		findViewById(R.id.tvMsg);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}
}
