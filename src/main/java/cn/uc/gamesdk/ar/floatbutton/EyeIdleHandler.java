package cn.uc.gamesdk.ar.floatbutton;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.uc.gamesdk.ar.R;

 /**
  * Main-thread handler. Once the icon has been idle, it plays the eye animation facing the nearer
  * side and pins the icon to that edge.
  */
 final class EyeIdleHandler extends Handler {
    private FloatWidget magnet;

    public EyeIdleHandler(FloatWidget magnet, Looper looper) {
        super(looper);
        this.magnet = magnet;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // This runs on every 5 s tick. While the icon stays idle, the animation is restarted each
        // time.
        if (System.currentTimeMillis() - magnet.lastTouchTime > 5000) { // 5秒无操作
            // Non-zero means the icon is on the left half, where x is negative.
            int isLeft = magnet.params.x >= 0 ? 0 : 1;
            // detach clears context, so nothing is drawn after the widget is removed.
            if (magnet.iconView == null || magnet.context == null) {
                return;
            }
            if (isLeft != 0) {
                if (magnet.hasMessage) {
                    magnet.iconView.setImageResource(R.drawable.float_eye_left_message);
                } else {
                    magnet.iconView.setImageResource(R.drawable.float_eye_left);
                }
                // The cast requires the float_eye drawables to be animation lists.
                magnet.animDrawable = (AnimationDrawable) magnet.iconView.getDrawable();
                magnet.animDrawable.start();
            } else {
                if (magnet.hasMessage) {
                    magnet.iconView.setImageResource(R.drawable.float_eye_right_message);
                } else {
                    magnet.iconView.setImageResource(R.drawable.float_eye_right);
                }
                magnet.animDrawable = (AnimationDrawable) magnet.iconView.getDrawable();
                magnet.animDrawable.start();
            }
            // Refreshed in case the screen rotated since the last touch.
            magnet.updateScreenSize();
            if (isLeft != 0) {
                // Jumps straight to the edge without animation, and y stays the same. For a
                // 1920-wide screen and x = -300, dx is -660.
                float dx = -magnet.halfScreenWidth - magnet.params.x;
                float dy = 0;
                magnet.params.x += dx;
                magnet.params.y += dy;
                magnet.windowManager.updateViewLayout(magnet.iconView, magnet.params);
                if (magnet.callback != null)
                    magnet.callback.onPositionChanged(true);
            } else {
                float dx = magnet.halfScreenWidth - magnet.params.x;
                float dy = 0;
                magnet.params.x += dx;
                magnet.params.y += dy;
                magnet.windowManager.updateViewLayout(magnet.iconView, magnet.params);
                if (magnet.callback != null)
                    magnet.callback.onPositionChanged(true);
            }
        }

    }
 }
