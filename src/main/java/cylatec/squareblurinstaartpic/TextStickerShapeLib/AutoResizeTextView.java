package cylatec.squareblurinstaartpic.TextStickerShapeLib;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text until it fits its bounds. The size given to setTextSize is the
 * largest it may use, and setMinTextSize the smallest (both in sp). The largest size that fits is
 * found again whenever the text, typeface or view size changes; words are not split across lines.
 */
public class AutoResizeTextView extends TextView {

    private float maxTextSize;
    private float minTextSize;
    private TextPaint testPaint;

    public AutoResizeTextView(Context context) {
        super(context);
        testPaint = new TextPaint();
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
        fitText(getWidth(), getHeight());
    }

    public void setMinTextSize(float minSize) {
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minSize, getResources().getDisplayMetrics());
        fitText(getWidth(), getHeight());
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        fitText(getWidth(), getHeight());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            fitText(w, h);
        }
    }

    /**
     * Binary search, to half a pixel, for the largest size between the minimum and the maximum at
     * which the text fits the view less its padding. Does nothing before the view has a size.
     */
    private void fitText(int width, int height) {
        int availableWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int availableHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        CharSequence text = getText();
        if (availableWidth <= 0 || availableHeight <= 0 || text.length() == 0) {
            return;
        }
        float low = minTextSize;
        float high = Math.max(minTextSize, maxTextSize);
        float size = low;
        while (high - low > 0.5f) {
            float mid = (low + high) / 2f;
            if (fits(text, mid, availableWidth, availableHeight)) {
                size = mid;
                low = mid;
            } else {
                high = mid;
            }
        }
        if (fits(text, high, availableWidth, availableHeight)) {
            size = high;
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private boolean fits(CharSequence text, float size, int width, int height) {
        testPaint.set(getPaint());
        testPaint.setTextSize(size);
        for (String word : text.toString().split("\\s+")) {
            if (testPaint.measureText(word) > width) {
                return false;
            }
        }
        StaticLayout layout = new StaticLayout(text, testPaint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getHeight() <= height;
    }
}
