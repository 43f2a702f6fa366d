package cylatec.squareblurinstaartpic.TextStickerShapeLib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that shrinks its text to fit its box. The text size set in XML is the largest it
 * uses; as the text grows, the size goes down (to MIN_TEXT_SIZE_SP at least) until the wrapped
 * text fits the box's height, and it grows back when text is removed.
 */
public class AutoFitEditText extends AppCompatEditText {
    private static final float MIN_TEXT_SIZE_SP = 8;

    private float maxTextSize;
    private float minTextSize;

    public AutoFitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        if (minTextSize > maxTextSize) {
            minTextSize = maxTextSize;
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            fitText();
        }
    }

    /**
     * Finds the largest size between minTextSize and maxTextSize at which the text fits, to half a
     * pixel. Does nothing before the box has a size.
     */
    private void fitText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0 || maxTextSize <= 0) {
            return;
        }
        float size = AutoResizeTextView.fitSize(this, getText() == null ? "" : getText(), minTextSize,
                maxTextSize, width, height, false);
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
