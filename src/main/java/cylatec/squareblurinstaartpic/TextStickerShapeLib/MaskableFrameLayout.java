package cylatec.squareblurinstaartpic.TextStickerShapeLib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import unnamed.StickerInfo;

/**
 * A FrameLayout whose children show only through its mask: the mask drawable is stretched over
 * the layout, and the children keep their pixels where the mask is opaque (DST_IN). Without a
 * mask the children draw as usual. It also holds the template shape (StickerInfo) it was built
 * from.
 */
public class MaskableFrameLayout extends FrameLayout {

    private Drawable mask;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StickerInfo mComponentInfo;

    public MaskableFrameLayout(Context context) {
        super(context);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(int drawableRes) {
        mask = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    public void setmComponentInfo(StickerInfo componentInfo) {
        mComponentInfo = componentInfo;
    }

    public StickerInfo getmComponentInfo() {
        return mComponentInfo;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int content = canvas.saveLayer(0, 0, width, height, null);
        super.dispatchDraw(canvas);
        // the mask is drawn into its own layer, which is then combined with the children by DST_IN
        int maskLayer = canvas.saveLayer(0, 0, width, height, maskPaint);
        mask.setBounds(0, 0, width, height);
        mask.draw(canvas);
        canvas.restoreToCount(maskLayer);
        canvas.restoreToCount(content);
    }
}
