/*
 * Turns the float icon into an animated eye and pins it flush to its screen edge once nobody has
 * touched it for more than 5 seconds. EyeIdleTimerTask sends a message to it on the main looper,
 * and the handler reads and writes FloatWidget's shared fields directly, so the view work happens
 * on the UI thread.
 */
package cn.uc.gamesdk.ar.floatbutton;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.uc.gamesdk.ar.R;

 final class EyeIdleHandler extends Handler {
    private FloatWidget widget;

    public EyeIdleHandler(FloatWidget widget, Looper looper) {
        super(looper);
        this.widget = widget;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // lastTouchTime is set by FloatWidget.onTouch; the message's contents are ignored, and any
        // message triggers this check.
        if (System.currentTimeMillis() - widget.lastTouchTime > 5000) { // 5秒无操作
            // Negative x is treated as the left half; x equal to 0 counts as the right side.
            int isLeft = widget.params.x >= 0 ? 0 : 1;
            // detach sets context to null, so a message that arrives after detach ends here.
            if (widget.iconView == null || widget.context == null) {
                return;
            }
            if (isLeft != 0) {
                if (widget.hasMessage) {
                    widget.iconView.setImageResource(R.drawable.float_eye_left_message);
                } else {
                    widget.iconView.setImageResource(R.drawable.float_eye_left);
                }
                // The cast relies on each eye drawable being an animation; the widget keeps it in
                // animDrawable.
                widget.animDrawable = (AnimationDrawable) widget.iconView.getDrawable();
                widget.animDrawable.start();
            } else {
                if (widget.hasMessage) {
                    widget.iconView.setImageResource(R.drawable.float_eye_right_message);
                } else {
                    widget.iconView.setImageResource(R.drawable.float_eye_right);
                }
                widget.animDrawable = (AnimationDrawable) widget.iconView.getDrawable();
                widget.animDrawable.start();
            }
            widget.updateScreenSize();
            if (isLeft != 0) {
                // With halfScreenWidth 960 and x at -300, dx is -660 and x lands on -960, the left
                // edge; y never changes.
                float dx = -widget.halfScreenWidth - widget.params.x;
                float dy = 0;
                widget.params.x += dx;
                widget.params.y += dy;
                widget.windowManager.updateViewLayout(widget.iconView, widget.params);
                if (widget.callback != null)
                    widget.callback.onPositionChanged(true);
            } else {
                float dx = widget.halfScreenWidth - widget.params.x;
                float dy = 0;
                widget.params.x += dx;
                widget.params.y += dy;
                widget.windowManager.updateViewLayout(widget.iconView, widget.params);
                if (widget.callback != null)
                    widget.callback.onPositionChanged(true);
            }
        }

    }
 }
