/*
 * Callbacks that FloatWidget raises for clicks, touches, detach and moves.
 */
package cn.uc.gamesdk.ar.floatbutton;

public interface FloatButtonListener {
    void onClick();
    void onTouchMove();
    void onDetach();
    void onPositionChanged(boolean toLeftOrRight);

}
