// Stand-in for SimpleCropView's CropImageView (no registry serves it): shows the bitmap fitted in
// the view with a square frame over it that is dragged to move and resized from its corners;
// getCroppedBitmap returns the framed region in bitmap pixels.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Keeps the frame in bitmap pixels: each touch is converted through mapImage's scale, a press on a
 * corner resizes from that corner with the opposite one fixed, and a press inside moves the whole
 * frame. Unlike SimpleCropView, it has no free, ratio or circle cropping: the frame is always
 * square.
 */
public class CropImageView extends ImageView {

    /**
     * Only SQUARE is defined here; SimpleCropView's CropMode also offers free, fixed-ratio and
     * circle modes, which code built against this stub cannot select.
     */
    public enum CropMode { SQUARE }

    public enum RotateDegrees {
        /**
         * Only a 90-degree step exists here, while SimpleCropView's RotateDegrees also has other
         * angles such as 180 and 270 degrees.
         */
        ROTATE_90D(90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap bitmap;
    // The square frame, in bitmap pixels.
    private final RectF crop = new RectF();
    // Where the fitted bitmap is drawn, in view pixels.
    private final RectF imageRect = new RectF();
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    // Corner being dragged: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right; -1 none.
    private int corner = -1;
    private boolean moving;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 16 * density;
        shadePaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(2 * density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    // Square is the only mode; choosing it puts the frame back on the largest centred square.
    public void setCropMode(CropMode mode) {
        resetFrame();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.max(0, Math.round(crop.left));
        int top = Math.max(0, Math.round(crop.top));
        int side = Math.min(Math.round(crop.width()), Math.min(bitmap.getWidth() - left, bitmap.getHeight() - top));
        return Bitmap.createBitmap(bitmap, left, top, side, side);
    }

    private void resetFrame() {
        if (bitmap != null) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            float left = (bitmap.getWidth() - side) / 2f;
            float top = (bitmap.getHeight() - side) / 2f;
            crop.set(left, top, left + side, top + side);
        }
        invalidate();
    }

    // Maps the bitmap into view pixels; returns the view pixels per bitmap pixel, 0 if not laid out.
    private float mapImage() {
        Drawable drawable = getDrawable();
        if (bitmap == null || drawable == null) {
            return 0;
        }
        imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(imageRect);
        imageRect.offset(getPaddingLeft(), getPaddingTop());
        return imageRect.width() / bitmap.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float scale = mapImage();
        if (scale <= 0) {
            return;
        }
        float l = imageRect.left + crop.left * scale;
        float t = imageRect.top + crop.top * scale;
        float r = imageRect.left + crop.right * scale;
        float b = imageRect.top + crop.bottom * scale;
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, t, shadePaint);
        canvas.drawRect(imageRect.left, b, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, t, l, b, shadePaint);
        canvas.drawRect(r, t, imageRect.right, b, shadePaint);
        framePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(l, t, r, b, framePaint);
        framePaint.setStyle(Paint.Style.FILL);
        float dot = handleRadius / 3;
        canvas.drawCircle(l, t, dot, framePaint);
        canvas.drawCircle(r, t, dot, framePaint);
        canvas.drawCircle(l, b, dot, framePaint);
        canvas.drawCircle(r, b, dot, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float scale = mapImage();
        if (scale <= 0) {
            return false;
        }
        // The finger in bitmap pixels.
        float x = (event.getX() - imageRect.left) / scale;
        float y = (event.getY() - imageRect.top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                corner = cornerAt(x, y, handleRadius / scale);
                moving = corner < 0 && crop.contains(x, y);
                lastX = x;
                lastY = y;
                return corner >= 0 || moving;
            case MotionEvent.ACTION_MOVE:
                if (corner >= 0) {
                    resizeTo(x, y, 3 * handleRadius / scale);
                } else if (moving) {
                    moveBy(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                corner = -1;
                moving = false;
                return true;
            default:
                return true;
        }
    }

    private int cornerAt(float x, float y, float radius) {
        for (int i = 0; i < 4; i++) {
            float cx = (i % 2 == 0) ? crop.left : crop.right;
            float cy = (i < 2) ? crop.top : crop.bottom;
            if (Math.abs(x - cx) <= radius && Math.abs(y - cy) <= radius) {
                return i;
            }
        }
        return -1;
    }

    // Keeps the frame inside the bitmap.
    private void moveBy(float dx, float dy) {
        dx = Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right));
        dy = Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom));
        crop.offset(dx, dy);
    }

    // The dragged corner follows the finger while the opposite corner stays put; the frame stays
    // square, inside the bitmap and no smaller than minSide.
    private void resizeTo(float x, float y, float minSide) {
        boolean left = corner % 2 == 0;
        boolean top = corner < 2;
        float fixedX = left ? crop.right : crop.left;
        float fixedY = top ? crop.bottom : crop.top;
        float maxSide = Math.min(left ? fixedX : bitmap.getWidth() - fixedX, top ? fixedY : bitmap.getHeight() - fixedY);
        float side = Math.max(left ? fixedX - x : x - fixedX, top ? fixedY - y : y - fixedY);
        side = Math.max(Math.min(side, maxSide), Math.min(minSide, maxSide));
        crop.set(left ? fixedX - side : fixedX, top ? fixedY - side : fixedY,
                left ? fixedX : fixedX + side, top ? fixedY : fixedY + side);
    }
}
