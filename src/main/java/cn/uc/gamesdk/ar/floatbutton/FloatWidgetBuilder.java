/*
 * Builds a FloatWidget: the constructor creates the widget, each setter fills one field and
 * returns the builder for chaining, and build hands the widget back once an icon view is present.
 */
package cn.uc.gamesdk.ar.floatbutton;

import android.content.Context;
import android.widget.ImageView;

public final class FloatWidgetBuilder {
    private FloatWidget widget;

    public FloatWidgetBuilder(Context context) {
        widget = new FloatWidget(context);
    }

    public final FloatWidget build() {
        // Without an icon view, attach and touch handling would have no view to work on, so build
        // refuses.
        if (widget.iconView == null) {
            throw new NullPointerException("Magnet view is null! Must set a view for the magnet!");
        }
        return widget;
    }

    public final FloatWidgetBuilder setIconView(ImageView iconView) {
        widget.iconView = iconView;
        // Registering the widget as the touch listener is what makes dragging, clicks and snapping
        // work.
        widget.iconView.setOnTouchListener(widget);

        return this;
    }

    public final FloatWidgetBuilder setCallback(FloatButtonListener callback) {
        widget.callback = callback;
        return this;
    }

    public final FloatWidgetBuilder setSnappable(boolean snappable) {
        widget.snappable = snappable;
        return this;
    }

    public final FloatWidgetBuilder setGestureEnabled(boolean gesture) {
        widget.gestureEnabled = gesture;
        return this;
    }


}
