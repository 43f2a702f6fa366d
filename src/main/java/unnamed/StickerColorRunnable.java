package unnamed;

import android.view.View;

import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;
import cylatec.squareblurinstaartpic.R;

/**
 * Posted after a sticker colour picked from the picture (request 611) has been applied to the
 * selected child: reopens the sticker panel on its tab and selects the child again.
 */
public class StickerColorRunnable implements Runnable {

    public final MainCodeActivity activity;
    public final View child;

    public StickerColorRunnable(MainCodeActivity activity, View child) {
        this.activity = activity;
        this.child = child;
    }

    @Override
    public void run() {
        activity.toolbarLayout.setVisibility(View.GONE);
        if (activity.stickerMainPanel.getVisibility() == View.GONE) {
            activity.stickerMainPanel.setVisibility(View.VISIBLE);
            activity.stickerMainPanel.startAnimation(activity.showAnimation);
        }
        activity.updateStickerTabIcons(R.id.rel_stickerColorOpacity);
        activity.showStickerPanel(R.id.rel_stickerColorOpacity);
        activity.touch_up(child);
    }
}
