package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cylatec.squareblurinstaartpic.View.Vector2D;

/**
 * Moves, scales and rotates the mask view in MaskCropActivity: one finger drags it, two fingers
 * drag it by their midpoint, scale it by the change of their distance and rotate it by the change
 * of their angle (Vector2D.angleBetween). Positions are taken in the parent's frame, so the view's
 * own transform does not feed back into the gesture.
 */
public class MaskTouchListener implements View.OnTouchListener {
    public float lastX;
    public float lastY;
    public float lastSpan;
    public Vector2D lastVector = new Vector2D();
    // Set when a finger goes down or up: the next move only takes the new fingers as its start.
    public boolean restart;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MotionEvent parentEvent = MotionEvent.obtain(event);
        parentEvent.transform(view.getMatrix());
        switch (parentEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = parentEvent.getX();
                lastY = parentEvent.getY();
                restart = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                restart = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (parentEvent.getPointerCount() >= 2) {
                    if (!restart) {
                        float midX = (parentEvent.getX(0) + parentEvent.getX(1)) / 2;
                        float midY = (parentEvent.getY(0) + parentEvent.getY(1)) / 2;
                        view.setTranslationX(view.getTranslationX() + midX - lastX);
                        view.setTranslationY(view.getTranslationY() + midY - lastY);
                        Vector2D vector = new Vector2D();
                        vector.set(parentEvent.getX(1) - parentEvent.getX(0), parentEvent.getY(1) - parentEvent.getY(0));
                        float span = vector.length();
                        if (span > 0 && lastSpan > 0) {
                            view.setScaleX(view.getScaleX() * span / lastSpan);
                            view.setScaleY(view.getScaleY() * span / lastSpan);
                            view.setRotation(view.getRotation() + Vector2D.angleBetween(lastVector, vector));
                        }
                    }
                    startPair(parentEvent);
                } else {
                    if (!restart) {
                        view.setTranslationX(view.getTranslationX() + parentEvent.getX() - lastX);
                        view.setTranslationY(view.getTranslationY() + parentEvent.getY() - lastY);
                    }
                    lastX = parentEvent.getX();
                    lastY = parentEvent.getY();
                }
                restart = false;
                break;
            default:
                break;
        }
        parentEvent.recycle();
        return true;
    }

    /**
     * Remembers the midpoint, distance and direction of the first two fingers.
     */
    public void startPair(MotionEvent event) {
        lastX = (event.getX(0) + event.getX(1)) / 2;
        lastY = (event.getY(0) + event.getY(1)) / 2;
        lastVector.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
        lastSpan = lastVector.length();
    }
}
