/*
 * Animation listener that waits until an animation ends before loading a template's content, using
 * the activity and template id given at creation.
 */
package unnamed;

import android.view.animation.Animation;

import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;

/**
 * Loads the template's texts, stickers and shape photos once the preview's fade-in has ended.
 */
public class AnimationEndCallback implements Animation.AnimationListener {

    public final MainCodeActivity activity;
    public final int templateId;

    public AnimationEndCallback(MainCodeActivity activity, int templateId) {
        this.activity = activity;
        this.templateId = templateId;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The template id is taken from the stored field and not from the animation, and start and
        // repeat events trigger nothing.
        activity.loadTemplateContent(templateId);
    }
}
