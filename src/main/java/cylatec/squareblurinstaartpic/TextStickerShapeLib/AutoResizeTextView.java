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

    public AutoResizeTextView(Context context) {
        super(context);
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
     * Fits the text to the view less its padding. Does nothing before the view has a size.
     */
    private void fitText(int width, int height) {
        int availableWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int availableHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        CharSequence text = getText();
        if (availableWidth <= 0 || availableHeight <= 0 || text.length() == 0) {
            return;
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitSize(this, text, minTextSize,
                Math.max(minTextSize, maxTextSize), availableWidth, availableHeight, true));
    }

    /**
     * Binary search, to half a pixel, for the largest size between min and max at which the text,
     * in the view's paint, fits width by height; min when none does. With wholeWords, no word may
     * be wider than width. AutoFitEditText uses it too.
     */
    static float fitSize(TextView view, CharSequence text, float min, float max, int width, int height,
                         boolean wholeWords) {
        TextPaint paint = new TextPaint(view.getPaint());
        if (fits(view, paint, text, max, width, height, wholeWords)) {
            return max;
        }
        float low = min;
        float high = max;
        while (high - low > 0.5f) {
            float mid = (low + high) / 2f;
            if (fits(view, paint, text, mid, width, height, wholeWords)) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return low;
    }

    private static boolean fits(TextView view, TextPaint paint, CharSequence text, float size, int width,
                                int height, boolean wholeWords) {
        paint.setTextSize(size);
        if (wholeWords) {
            for (String word : text.toString().split("\\s+")) {
                if (paint.measureText(word) > width) {
                    return false;
                }
            }
        }
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), view.getIncludeFontPadding());
        return layout.getHeight() <= height;
    }
}
