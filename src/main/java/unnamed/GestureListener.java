package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cylatec.squareblurinstaartpic.TextStickerShapeLib.TextAutoFitRelView;

/**
 * Gesture callbacks of a text sticker: a single tap tells the view's listener onTouchClick.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    public TextAutoFitRelView view;

    public GestureListener(TextAutoFitRelView view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (view.listener != null) view.listener.onTouchClick(view);
        return true;
    }
}
