/*
 * Logo screen that waits for the SDK init-done broadcast. It ignores back, registers an
 * InitAlreadyReceiver holding this activity in onCreate, and unregisters it in onDestroy.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.content.IntentFilter;
import android.os.Bundle;

import cn.uc.gamesdk.ar.R;

public class UCLogoActivity extends BaseActivity {

	private InitAlreadyReceiver initReceiver;

	@Override
	public void onBackPressed() {
		// Back is ignored while the logo is shown
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_activity_logo);
		initReceiver = new InitAlreadyReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.uc.gamesdk.ar.INIT_ALREADY_BACK");
		// Registered here and unregistered in onDestroy. That balanced pair matters because
		// unregistering a receiver that was never registered throws.
		registerReceiver(initReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(initReceiver);
	}

}
