package unnamed;

import android.view.View;

import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;
import cylatec.squareblurinstaartpic.TextStickerShapeLib.StickerResizableView;

/**
 * Posted after a picked sticker has been added to the canvas: opens the sticker panel and selects
 * the new sticker.
 */
public class StickerAddRunnable implements Runnable {

    public final MainCodeActivity activity;
    public final StickerResizableView sticker;

    public StickerAddRunnable(MainCodeActivity activity, StickerResizableView sticker) {
        this.activity = activity;
        this.sticker = sticker;
    }

    @Override
    public void run() {
        if (activity.stickerMainPanel.getVisibility() == View.GONE) {
            activity.stickerMainPanel.setVisibility(View.VISIBLE);
            activity.stickerMainPanel.startAnimation(activity.showAnimation);
        }
        activity.touch_up(sticker);
    }
}
