// Stand-in for the LineColorPicker library (uz.shift.colorpicker; no registry serves it): a row of
// colour swatches. A tap picks a swatch and tells the listener; the picked swatch is drawn full
// height, the others shorter.
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {

    private int[] colors = new int[0];
    private int selectedColor;
    // Whether the swatch of selectedColor is marked as picked.
    private boolean colorSelected;
    private OnColorChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        colorSelected = true;
        invalidate();
    }

    public int getColor() {
        return selectedColor;
    }

    public void setColorSelected(boolean selected) {
        colorSelected = selected;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors.length == 0) {
            return;
        }
        float width = (float) getWidth() / colors.length;
        float inset = getHeight() / 5f;
        boolean marked = false;
        for (int i = 0; i < colors.length; i++) {
            // Only the first swatch of the picked colour is marked.
            boolean picked = colorSelected && !marked && colors[i] == selectedColor;
            marked |= picked;
            paint.setColor(colors[i]);
            float top = picked ? 0 : inset;
            canvas.drawRect(i * width, top, (i + 1) * width, getHeight() - top, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors.length == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() * colors.length / getWidth());
            setSelectedColor(colors[Math.max(0, Math.min(index, colors.length - 1))]);
            if (listener != null) {
                listener.onColorChanged(selectedColor);
            }
        }
        return true;
    }
}
