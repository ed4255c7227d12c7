package cn.uc.gamesdk.ar.floatbutton;

import android.content.Context;
import android.widget.ImageView;

/**
 * Collects the icon view and callback before the widget is used. build() throws if no icon view
 * was given.
 */
public final class FloatWidgetBuilder {
    private FloatWidget magnet;

    public FloatWidgetBuilder(Context context) {
        magnet = new FloatWidget(context);
    }

    public final FloatWidget build() {
        if (magnet.iconView == null) {
            throw new NullPointerException("Magnet view is null! Must set a view for the magnet!");
        }
        return magnet;
    }

    /**
     * Makes the widget the icon's touch listener. That listener drives dragging, clicks and the
     * idle clock.
     */
    public final FloatWidgetBuilder setIconView(ImageView iconView) {
        magnet.iconView = iconView;
        magnet.iconView.setOnTouchListener(magnet);

        return this;
    }

    public final FloatWidgetBuilder setCallback(FloatButtonListener callback) {
        magnet.callback = callback;
        return this;
    }

    public final FloatWidgetBuilder setSnappable(boolean snappable) {
        magnet.snappable = snappable;
        return this;
    }

    public final FloatWidgetBuilder setGestureEnabled(boolean gesture) {
        magnet.gestureEnabled = gesture;
        return this;
    }


}
