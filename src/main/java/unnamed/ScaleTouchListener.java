/*
 * Resizes a sticker or text view by dragging its corner handle. A down records the raw finger
 * point and the starting size. Each move turns the raw travel into the view's rotated frame, adds
 * it to that size, clamps it and writes it to the size fields and layout params. Up and cancel
 * only notify, and the two view kinds share one path, chosen by instanceof.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cylatec.squareblurinstaartpic.TextStickerShapeLib.StickerResizableView;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.TextAutoFitRelView;

/**
 * Touch listener of the bottom-right handle of a sticker or text view: dragging the handle
 * resizes the view by the finger's travel, measured along the view's own (rotated) axes. The
 * view's size fields (stickerWidth/stickerHeight or width/height) follow its layout size, so
 * getComponentInfo and getTextInfo save the new size. The view's listener hears onScaleDown,
 * onScaleMove and onScaleUp. The size never drops below two handles.
 */
public class ScaleTouchListener implements View.OnTouchListener {

    /**
     * The view being resized, not the handle that gets the touches; the instanceof checks take
     * anything that is not a StickerResizableView to be a TextAutoFitRelView.
     */
    public View view;
    public float downX, downY;
    /**
     * Size at the down, so each move is measured from the start of the drag and not added up move
     * by move.
     */
    public int startWidth, startHeight;

    public ScaleTouchListener(StickerResizableView sticker) {
        this.view = sticker;
    }

    public ScaleTouchListener(TextAutoFitRelView text) {
        this.view = text;
    }

    @Override
    public boolean onTouch(View handle, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from taking over the drag once the handle is grabbed.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                // Raw screen coordinates are used because the handle moves with the view as it
                // resizes, so its own coordinates would shift under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                if (view instanceof StickerResizableView) {
                    StickerResizableView sticker = (StickerResizableView) view;
                    startWidth = sticker.stickerWidth;
                    startHeight = sticker.stickerHeight;
                    if (sticker.listener != null) sticker.listener.onScaleDown(sticker);
                } else {
                    TextAutoFitRelView text = (TextAutoFitRelView) view;
                    startWidth = text.width;
                    startHeight = text.height;
                    if (text.listener != null) text.listener.onScaleDown(text);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Turning the screen travel by minus the view's rotation gives it along the view's
                // axes; e.g. at 90 degrees a drag of 10 px down (dx 0, dy 10) gives localDx 10 and
                // localDy 0, so the view grows wider.
                double angle = Math.toRadians(-view.getRotation());
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                float localDx = (float) (dx * Math.cos(angle) - dy * Math.sin(angle));
                float localDy = (float) (dx * Math.sin(angle) + dy * Math.cos(angle));
                if (view instanceof StickerResizableView) {
                    StickerResizableView sticker = (StickerResizableView) view;
                    // With handleSize 30, for example, the sticker stays at least 60 by 60.
                    int min = 2 * sticker.handleSize;
                    sticker.stickerWidth = Math.max(min, Math.round(startWidth + localDx));
                    sticker.stickerHeight = Math.max(min, Math.round(startHeight + localDy));
                    resize(sticker.stickerWidth, sticker.stickerHeight);
                    if (sticker.listener != null) sticker.listener.onScaleMove(sticker);
                } else {
                    TextAutoFitRelView text = (TextAutoFitRelView) view;
                    int min = 2 * text.handleSize;
                    text.width = Math.max(min, Math.round(startWidth + localDx));
                    text.height = Math.max(min, Math.round(startHeight + localDy));
                    resize(text.width, text.height);
                    if (text.listener != null) text.listener.onScaleMove(text);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (view instanceof StickerResizableView) {
                    StickerResizableView sticker = (StickerResizableView) view;
                    if (sticker.listener != null) sticker.listener.onScaleUp(sticker);
                } else {
                    TextAutoFitRelView text = (TextAutoFitRelView) view;
                    if (text.listener != null) text.listener.onScaleUp(text);
                }
                break;
        }
        return true;
    }

    /**
     * Edits the view's current layout params in place and requests a layout so the new size takes
     * effect.
     */
    private void resize(int width, int height) {
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
        view.requestLayout();
    }
}
