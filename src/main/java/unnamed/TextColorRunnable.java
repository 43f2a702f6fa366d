package unnamed;

import android.view.View;

import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;
import cylatec.squareblurinstaartpic.R;

/**
 * Posted after a text colour picked from the picture (request 611) has been applied to the
 * selected child: reopens the text panel on its tab and selects the child again. The background
 * and shadow colours do the same on their own tabs (TextBgRunnable, TextShadowRunnable).
 */
public class TextColorRunnable implements Runnable {

    public final MainCodeActivity activity;
    public final View child;
    public final int tabId;

    public TextColorRunnable(MainCodeActivity activity, View child) {
        this(activity, child, R.id.rel_text_colors);
    }

    public TextColorRunnable(MainCodeActivity activity, View child, int tabId) {
        this.activity = activity;
        this.child = child;
        this.tabId = tabId;
    }

    @Override
    public void run() {
        activity.toolbarLayout.setVisibility(View.GONE);
        if (activity.textMainPanel.getVisibility() == View.GONE) {
            activity.textMainPanel.setVisibility(View.VISIBLE);
            activity.textMainPanel.startAnimation(activity.showAnimation);
        }
        activity.updateTextTabIcons(tabId);
        activity.showTextPanel(tabId);
        activity.touch_up(child);
    }
}
