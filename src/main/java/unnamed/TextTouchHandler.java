package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cylatec.squareblurinstaartpic.TextStickerShapeLib.TextAutoFitRelView;

/**
 * Drags a text sticker with one finger, keeping its centre inside the canvas size given by
 * setLayoutWH (no bound while that size is 0). Every event also goes to the view's gesture
 * detector, which reports taps. The view's listener hears touch down, move and up.
 */
public class TextTouchHandler implements View.OnTouchListener {

    public boolean touchEnabled;
    public TextAutoFitRelView view;
    public GestureDetector gestureDetector;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!touchEnabled) return false;
        TextAutoFitRelView text = view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                text.getParent().requestDisallowInterceptTouchEvent(true);
                text.lastX = (int) event.getRawX();
                text.lastY = (int) event.getRawY();
                if (text.listener != null) text.listener.onTouchDown(text);
                // The listener clears the borders; the touched text shows its own, as the selected one.
                text.setBorderVisibility(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                float x = text.getX() + rawX - text.lastX;
                float y = text.getY() + rawY - text.lastY;
                if (text.layoutWidth > 0 && text.layoutHeight > 0) {
                    float halfW = text.getWidth() / 2f;
                    float halfH = text.getHeight() / 2f;
                    x = Math.max(-halfW, Math.min(text.layoutWidth - halfW, x));
                    y = Math.max(-halfH, Math.min(text.layoutHeight - halfH, y));
                }
                text.setX(x);
                text.setY(y);
                text.lastX = rawX;
                text.lastY = rawY;
                if (text.listener != null) text.listener.onTouchMove(text);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (text.listener != null) text.listener.onTouchUp(text);
                break;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Marks a view this handler drags.
     */
    public interface TouchEventListener {
    }
}
