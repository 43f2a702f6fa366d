package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;

/**
 * First load of an editor opened with "isAnim_open": just before the preview is first drawn it is
 * grown out of the tapped thumbnail's window rectangle (the "left", "top", "width" and "height"
 * launch extras), and the template's content is loaded when it has reached its own place.
 */
public class PreDrawCallback implements ViewTreeObserver.OnPreDrawListener {

    public final MainCodeActivity activity;
    public final int templateId;

    public PreDrawCallback(MainCodeActivity activity, int templateId) {
        this.activity = activity;
        this.templateId = templateId;
    }

    @Override
    public boolean onPreDraw() {
        View preview = activity.previewImage;
        preview.getViewTreeObserver().removeOnPreDrawListener(this);
        // The opening animation is played once; later templates fade in.
        activity.playOpenAnimation = false;
        if (activity.initialFrameWidth > 0 && activity.initialFrameHeight > 0
                && preview.getWidth() > 0 && preview.getHeight() > 0) {
            int[] location = new int[2];
            preview.getLocationInWindow(location);
            preview.setPivotX(0.0f);
            preview.setPivotY(0.0f);
            preview.setScaleX((float) activity.initialFrameWidth / preview.getWidth());
            preview.setScaleY((float) activity.initialFrameHeight / preview.getHeight());
            preview.setTranslationX(activity.initialFrameLeft - location[0]);
            preview.setTranslationY(activity.initialFrameTop - location[1]);
        }
        preview.animate().scaleX(1.0f).scaleY(1.0f).translationX(0.0f).translationY(0.0f).setDuration(300L)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        activity.loadTemplateContent(templateId);
                    }
                }).start();
        return true;
    }
}
