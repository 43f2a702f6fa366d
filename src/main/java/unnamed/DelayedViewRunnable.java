package unnamed;

import android.widget.ImageView;

import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;

/**
 * Posted once a shape's image view has been built. When it still shows the add-photo placeholder
 * (no photo is cached under its tag), the placeholder was placed as if it were 50dp square: now
 * that it is laid out, it is moved so its centre stays at that square's centre, and it is kept
 * upright against the rotation of its shape.
 */
public class DelayedViewRunnable implements Runnable {

    public final MainCodeActivity activity;
    public final float rotation;
    public final ImageView imageView;

    public DelayedViewRunnable(MainCodeActivity activity, float rotation, ImageView imageView) {
        this.activity = activity;
        this.rotation = rotation;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        if (activity.bitmapCache.get((Integer) imageView.getTag()) == null) {
            float half = BitmapUtils.dpToPx(activity, 50) / 2.0f;
            imageView.setX(imageView.getX() + half - imageView.getWidth() / 2.0f);
            imageView.setY(imageView.getY() + half - imageView.getHeight() / 2.0f);
            imageView.setRotation(-rotation);
        }
    }
}
