package cn.uc.gamesdk.ar.floatbutton;

import android.os.Looper;

import java.util.TimerTask;

 final class EyeIdleTimerTask extends TimerTask {
    private FloatWidget magnet;

    EyeIdleTimerTask(FloatWidget magnet) {
        this.magnet = magnet;
    }

    @Override
    public final void run() {
        // The Timer runs on a background thread, so the work is handed to a main-looper handler
        // that may update views.
        EyeIdleHandler eyeIdleHandler = new EyeIdleHandler(magnet, Looper.getMainLooper());
        eyeIdleHandler.sendEmptyMessage(magnet.eyeMessageWhat);
    }
}
