/*
 * Runs on the Timer thread every 5 seconds after attach and posts eyeMessageWhat to a new
 * main-looper EyeIdleHandler, so the idle check runs on the UI thread.
 */
package cn.uc.gamesdk.ar.floatbutton;

import android.os.Looper;

import java.util.TimerTask;

 final class EyeIdleTimerTask extends TimerTask {
    private FloatWidget widget;

    EyeIdleTimerTask(FloatWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        EyeIdleHandler eyeIdleHandler = new EyeIdleHandler(widget, Looper.getMainLooper());
        eyeIdleHandler.sendEmptyMessage(widget.eyeMessageWhat);
    }
}
