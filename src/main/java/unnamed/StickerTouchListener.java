package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cylatec.squareblurinstaartpic.View.Vector2D;

/**
 * Moves its view with one finger (enabled); with two fingers it also scales (scaleEnabled) and
 * rotates (rotateEnabled) the view by how the line between the fingers stretches and turns. It
 * tells touchCallback when a touch starts, moves and ends, and actionCallback of a tap; a long press
 * is the view's long click.
 * Finger positions are read in the view's own coordinates and compared with the grab points taken
 * when the fingers went down, so the view keeps following the fingers however it is transformed.
 */
public class StickerTouchListener implements View.OnTouchListener {

    public boolean enabled = true;
    public boolean rotateEnabled;
    public boolean scaleEnabled;
    public TouchCallback touchCallback;
    public TouchListener actionCallback;

    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 10.0f;

    private int activePointerId = -1;
    // grab point (one finger) or midpoint of the two fingers, in view coordinates
    private float grabX, grabY;
    // line from the first to the second finger when the second went down, in view coordinates
    private final Vector2D startSpan = new Vector2D();
    private float downRawX, downRawY;
    private boolean tap;
    private View pressed;
    // a finger held still until the long-press timeout long-clicks the view, as View itself would
    private final Runnable longPress = new Runnable() {
        public void run() {
            if (tap) {
                tap = false;
                pressed.performLongClick();
            }
        }
    };

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                activePointerId = event.getPointerId(0);
                grabX = event.getX();
                grabY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                tap = true;
                if (touchCallback != null) touchCallback.onTouchCallback(view);
                pressed = view;
                view.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                tap = false;
                if (event.getPointerCount() == 2) {
                    startSpan.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    grabX = (event.getX(0) + event.getX(1)) / 2f;
                    grabY = (event.getY(0) + event.getY(1)) / 2f;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getRawX() - downRawX) > slop || Math.abs(event.getRawY() - downRawY) > slop) {
                    tap = false;
                }
                if (event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2f;
                    float midY = (event.getY(0) + event.getY(1)) / 2f;
                    if (enabled) translate(view, midX - grabX, midY - grabY);
                    Vector2D span = new Vector2D();
                    span.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    if (scaleEnabled && startSpan.length() > 0) {
                        float scale = view.getScaleX() * span.length() / startSpan.length();
                        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    if (rotateEnabled && startSpan.length() > 0 && span.length() > 0) {
                        Vector2D from = new Vector2D();
                        from.set(startSpan);
                        view.setRotation(adjustAngle(view.getRotation() + Vector2D.angleBetween(from, span)));
                    }
                } else {
                    int index = event.findPointerIndex(activePointerId);
                    if (index != -1 && enabled) {
                        translate(view, event.getX(index) - grabX, event.getY(index) - grabY);
                    }
                }
                if (touchCallback != null) touchCallback.onTouchMoveCallback(view);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // the finger that stays down becomes the one that drags
                int upIndex = event.getActionIndex();
                int keepIndex = upIndex == 0 ? 1 : 0;
                activePointerId = event.getPointerId(keepIndex);
                grabX = event.getX(keepIndex);
                grabY = event.getY(keepIndex);
                break;

            case MotionEvent.ACTION_UP:
                view.removeCallbacks(longPress);
                activePointerId = -1;
                if (touchCallback != null) touchCallback.onTouchUpCallback(view);
                if (tap && event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()
                        && actionCallback != null) {
                    actionCallback.onTouchClickCallback(view);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                view.removeCallbacks(longPress);
                activePointerId = -1;
                if (touchCallback != null) touchCallback.onTouchUpCallback(view);
                break;
        }
        return true;
    }

    /**
     * Moves the view by a distance measured in its own coordinates, turned into its parent's.
     */
    private static void translate(View view, float dx, float dy) {
        float[] delta = {dx, dy};
        view.getMatrix().mapVectors(delta);
        view.setTranslationX(view.getTranslationX() + delta[0]);
        view.setTranslationY(view.getTranslationY() + delta[1]);
    }

    private static float adjustAngle(float degrees) {
        if (degrees > 180.0f) {
            degrees -= 360.0f;
        } else if (degrees < -180.0f) {
            degrees += 360.0f;
        }
        return degrees;
    }

    /**
     * Touch start and end; a sticker view (StickerResizableView) also hears each move.
     */
    public interface TouchCallback {
        void onTouchCallback(View v);

        void onTouchUpCallback(View v);

        default void onTouchMoveCallback(View v) {
        }
    }

    /**
     * A tap: the finger went up near where it went down, before a long press.
     */
    public interface TouchListener {
        void onTouchClickCallback(View v);
    }
}
