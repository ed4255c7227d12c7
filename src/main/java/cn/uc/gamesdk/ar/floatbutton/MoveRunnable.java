/*
 * Moves the float icon toward a target on the main thread by posting itself again and again. Each
 * run covers a share of the remaining distance based on elapsed time and reports the move through
 * the callback.
 */
package cn.uc.gamesdk.ar.floatbutton;

import android.os.Handler;
import android.os.Looper;

final class MoveRunnable implements Runnable {
    private FloatWidget widget;
    /**
     * Main-looper handler; FloatWidget.onTouch removes this runnable from it on touch-down to stop
     * an animation.
     */
    Handler handler;

    float targetX, targetY;
    long startTime;
    boolean snapping;

    MoveRunnable(FloatWidget widget) {
        this.widget = widget;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Starts animating the widget towards the given position
     */
    void move(float targetX, float targetY, boolean snapping) {
        this.targetX = targetX;
        this.targetY = targetY;
        this.snapping = snapping;
        startTime = System.currentTimeMillis();
        handler.post(this);
    }

    @Override
    public final void run() {
        // Stops once the icon has been removed from its window, which ends the animation after
        // detach.
        if (widget.iconView != null && widget.iconView.getParent() != null) {
            // ratio is elapsed time over 400 ms, capped at 1; at 100 ms a run closes a quarter of
            // the gap that remains, and from 400 ms on it closes all of it and stops posting.
            float ratio = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
            float dx = (targetX - widget.params.x) * ratio;
            float dy = (targetY - widget.params.y) * ratio;
            widget.params.x += dx;
            widget.params.y += dy;
            widget.windowManager.updateViewLayout(widget.iconView, widget.params);
            if (widget.callback != null)
                widget.callback.onPositionChanged(snapping);
            if (ratio < 1)
                handler.post(this);
        }
    }
}
