/*
 * Its onFling returns true only for a downward fling that drifts less than 50 px sideways and
 * travels more than 50 px down, for example from (100,100) to (120,200).
 */
package cn.uc.gamesdk.ar.floatbutton;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingDownListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public final boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
        return Math.abs(endEvent.getX() - startEvent.getX()) < 50 &&
                (endEvent.getY() - startEvent.getY()) > 50;
    }
}
