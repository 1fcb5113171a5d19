/*
 * Moves and pinch-scales the view it is set on, keeping per-gesture state in its fields.
 * ACTION_DOWN records the raw finger position, moves past the touch slop shift the view's
 * translation, and a second finger switches to scaling by the ratio of finger spacings. Every
 * event is consumed, so the view receives the whole gesture.
 */
package app.photo.frame.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One finger drags the view, two fingers pinch-zoom it. A tap without a drag is a tap on the
 * layer that holds the view.
 */
public class CollageTouchListener implements View.OnTouchListener {

    private float lastX;
    private float lastY;
    private float startSpacing;
    private float startScale;
    private boolean dragging;
    private boolean moved;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragging = true;
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Spacing on screen: the local spacing times the view's own scale.
                startSpacing = spacing(event) * view.getScaleX();
                startScale = view.getScaleX();
                dragging = false;
                // Set so that lifting the fingers after a pinch is not taken as a tap.
                moved = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 && startSpacing > 0) {
                    // The scale is the current screen spacing over the starting screen spacing,
                    // times the starting scale. For example, start at scale 1 with the fingers 100
                    // px apart; at 150 px apart the scale becomes 1.5, and later moves at the same
                    // spread keep it at 1.5 because the local spacing has shrunk to 100.
                    float scale = startScale * spacing(event) * view.getScaleX() / startSpacing;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (dragging) {
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;
                    int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    // Until the finger first leaves the slop nothing moves and lastX stays at the
                    // down point, so the first applied step includes the distance covered inside
                    // the slop.
                    if (moved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        moved = true;
                        view.setTranslationX(view.getTranslationX() + dx);
                        view.setTranslationY(view.getTranslationY() + dy);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on screen would jump: no drag until the next touch.
                dragging = false;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    ((View) view.getParent()).performClick();
                }
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
