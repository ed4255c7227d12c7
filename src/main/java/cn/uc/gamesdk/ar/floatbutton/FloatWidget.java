/*
 * Floating icon added to the window manager as an application panel. Dragging it moves it, a short
 * touch reports a click, and letting go animates it to the nearer side edge through MoveRunnable.
 * A Timer started by attach drives EyeIdleHandler, which swaps in an eye animation after a period
 * with no touches. The fields are package-private because the builder, MoveRunnable and
 * EyeIdleHandler all read and write them. Build it through FloatWidgetBuilder so that iconView is
 * set, and call attach before touches arrive or detach is called, since params and eyeTimer are
 * created there.
 */
package cn.uc.gamesdk.ar.floatbutton;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.uc.gamesdk.ar.R;

import java.util.Timer;

public final class FloatWidget implements View.OnTouchListener {
    /**
     * Context
     */
    Context context;

    /**
     * Window Manager
     */
    WindowManager windowManager;

    /**
     * WindowManager.LayoutParams
     */
    WindowManager.LayoutParams params;

    /**
     * Icon view
     */
    ImageView iconView;

    /**
     * Callback
     */
    FloatButtonListener callback;

    /**
     * Gesture
     */
    private GestureDetector gestureDetector;

    /**
     * Snap to border automatically when released
     */
    boolean snappable = true;

    /**
     * Long side and short side of the screen, and half of the long side
     */
    private int longSide, shortSide;
    /**
     * Half the longer screen side, used as the x of the side edges, with positions measured from
     * the screen center; for 1920x1080 it is 960, whatever the orientation.
     */
    int halfScreenWidth;

    /**
     * Save state
     */
    private boolean dragging = false;
    /**
     * The raw position of the previous touch event, saved at the end of every onTouch, so that
     * each ACTION_MOVE moves the icon by the change since the last event.
     */
    private float downX, downY;
    private long downTime;
    /**
     * A touch is a click if up comes less than 200 ms after down, no matter how far it was
     * dragged.
     */
    private static final int CLICK_WAIT_TIME = 200;

    private MoveRunnable moveRunnable;
    boolean gestureEnabled = true;
    private Timer eyeTimer;

    //Eye
    long lastTouchTime;

    /**
     * The what sent by the timer task; EyeIdleHandler does not look at it.
     */
    int eyeMessageWhat=1;
    AnimationDrawable animDrawable;

    boolean hasMessage;


    FloatWidget(Context context) {
        this.context = context;
        this.gestureDetector = new GestureDetector(context, new FlingDownListener());
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        moveRunnable = new MoveRunnable(this);
    }

    /**
     * Shows a float widget
     */
    public final void attach(boolean hasMessage) {
        // params is created inside this call and stays null until attach runs. The idle timer
        // scheduled just below fires first after 5 seconds and then every 5 seconds.
        windowManager.addView(iconView, params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, // 不能抢占聚焦点
                PixelFormat.TRANSLUCENT));
        updateScreenSize();
        // The first snap goes to the left edge, an eighth of the short side above center; on a
        // 1080 px short side, y is -135.
        moveRunnable.move(-halfScreenWidth, -shortSide / 8, true);
        (eyeTimer = new Timer()).schedule(new EyeIdleTimerTask(this), 5000,5000);
    }

    /**
     * Update caching data of screen size
     */
    final void updateScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // For 1080x1920 metrics, longSide is 1920 and shortSide is 1080, so halfScreenWidth is
        // 960.
        longSide = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
        shortSide = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
        halfScreenWidth = longSide / 2;
    }

    /**
     * Cancel a float widget, will call onDetach()
     */
    public final void detach() {
        // After this, context is null, and the idle handler stops touching the icon when it sees
        // that; the idle timer and its thread end.
        windowManager.removeViewImmediate(iconView);
        eyeTimer.cancel();
        if (callback != null) callback.onDetach();
        context = null;
    }

    /**
     * Hide widget
     */
    public final void hide() {
        if (iconView.getVisibility() != View.GONE) {
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Setting the static image also replaces any running eye animation.
     */
    public final void setMessageState(boolean hasMessage) {
        this.hasMessage = hasMessage;
        if (this.hasMessage) {
            iconView.setImageResource(cn.uc.gamesdk.ar.R.drawable.uc_floatbutton_message);
        } else {
            iconView.setImageResource(cn.uc.gamesdk.ar.R.drawable.uc_floatbutton);
        }
    }

    /**
     * Show widget
     */
    public final void show() {
        if (iconView.getVisibility() == View.GONE) iconView.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Any touch resets the idle clock and puts back the static icon, which ends the eye look.
        lastTouchTime = System.currentTimeMillis();
        if (hasMessage) {
            iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.uc_floatbutton_message));
        } else {
            iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.uc_floatbutton));
        }
        // consumed is true only when gestures are enabled and the detector reports true, which
        // FlingDownListener does for a short downward fling.
        boolean consumed = gestureEnabled && gestureDetector.onTouchEvent(event);

        float x = event.getRawX();
        float y = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                // Cancels a snap in progress so it does not pull against the drag.
                moveRunnable.handler.removeCallbacks(moveRunnable);
                updateScreenSize();
                // downX and downY still hold this event's position, saved at the end of the
                // method, so the first move is measured from the touch-down point.
                dragging = true;
                break;

            case MotionEvent.ACTION_UP:
                if (System.currentTimeMillis() - downTime < CLICK_WAIT_TIME) if (callback != null)
                    callback.onClick();
                dragging = false;

                //snap to border
                if (snappable) {
                    // The edge is picked by the sign of x, and y stays where the finger left it.
                    moveRunnable.move(params.x >= 0 ?
                            (halfScreenWidth) : (-halfScreenWidth), params.y, false);
                }
                // Up always returns false, even after a fling.
                consumed = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float dx = x - downX;
                    float dy = y - downY;
                    // If raw x goes from 480 to 500 between events, dx is 20 and the icon moves 20
                    // px right.
                    params.x += dx;
                    params.y += dy;
                    windowManager.updateViewLayout(iconView, params);
                    if (callback != null)
                        callback.onPositionChanged(false);
                }
                break;
        }
        // Called for every touch event, not only for moves.
        if (callback != null)
            callback.onTouchMove();
        downX = x;
        downY = y;
        return consumed;
    }

}
