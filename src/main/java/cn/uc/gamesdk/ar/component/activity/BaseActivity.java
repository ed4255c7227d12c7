/*
 * Base class for the SDK's screens. On create and on every configuration change it applies the SDK
 * language through AppController. On every resume it sets the screen orientation from the global
 * runtime model. On destroy it dismisses the waiting dialog. It also gives subclasses a
 * dp-to-pixel helper.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.forgame.UCOrientation;
import cn.uc.gamesdk.ar.log.WaitingDialogManager;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;

class BaseActivity extends FragmentActivity {

	/**
	 * Adds 0.5 before the int cast, which rounds to the nearest pixel for positive sizes. Density
	 * 1.75 and 10 dp give 17.5 + 0.5 = 18.0, which truncates to 18 px.
	 */
	protected final int dpToPx(float dp) {
		return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The language is re-applied before the change is passed up to super.
		AppController.initLanguage(this);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UCCommunityActivity and UCLogoActivity call super.onCreate before setContentView, so the
		// language is set before their layouts are inflated.
		AppController.initLanguage(this);
	}

	@Override
	protected void onDestroy() {
		WaitingDialogManager.dismissWaiting();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every value other than LANDSCAPE, null included, leads to portrait. Because this runs on
		// each resume, a setting changed while the activity was in the background takes effect
		// when it returns.
		if (GlobalRuntimeModel.getInstance().getUcOrientation() == UCOrientation.LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
