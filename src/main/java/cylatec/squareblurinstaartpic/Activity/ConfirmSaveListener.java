/*
 * Handles a save-design confirm button: it closes the dialog and snapshots the canvas container
 * between two resetMaskVisibility calls. It then collects each tile's cached source bitmap by
 * child index, and both go to a new SaveDesignTask that is started at once.
 */
package cylatec.squareblurinstaartpic.Activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import java.util.HashMap;

import cylatec.squareblurinstaartpic.TextStickerShapeLib.MaskableFrameLayout;

public class ConfirmSaveListener implements View.OnClickListener {

    public final MainCodeActivity activity;
    public final Dialog dialog;

    public ConfirmSaveListener(MainCodeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The snapshot is taken in the state the false call leaves. The true call right after puts
        // it back within the same click handler, so no frame is drawn in between.
        MainCodeActivity.resetMaskVisibility(activity, false);
        Bitmap temp = activity.captureView(activity.canvasContainer);
        MainCodeActivity.resetMaskVisibility(activity, true);

        HashMap<Integer, Bitmap> tileBitmaps = new HashMap<>();

        // Key is the child index in backgroundLayer. Value is the bitmapCache entry indexed by the
        // Integer tag of the ImageView at position 0 in each MaskableFrameLayout.
        for (int i = 0; i < activity.backgroundLayer.getChildCount(); i++) {
            tileBitmaps.put(i, activity.bitmapCache.get((Integer) ((MaskableFrameLayout) activity.backgroundLayer.getChildAt(i)).getChildAt(0).getTag()));
        }
        activity.saveDesignTask = activity.new SaveDesignTask(activity, temp, tileBitmaps);
        activity.saveDesignTask.execute(new Void[0]);
    }
}
