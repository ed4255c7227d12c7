/*
 * Broadcast receiver that finishes the UCLogoActivity it holds when an intent with the
 * INIT_ALREADY_BACK action arrives; it ignores any other action.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class InitAlreadyReceiver extends BroadcastReceiver {
    private UCLogoActivity activity;

    InitAlreadyReceiver(UCLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("cn.uc.gamesdk.ar.INIT_ALREADY_BACK".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
