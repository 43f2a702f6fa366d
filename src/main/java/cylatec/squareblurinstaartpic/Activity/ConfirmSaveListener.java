package cylatec.squareblurinstaartpic.Activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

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
        // Selection markers are hidden only for this capture, so the saved image leaves them out,
        // then shown again.
        MainCodeActivity.setSelectionVisible(activity, false);
        Bitmap temp = activity.captureBitmap(activity.collageLayout);
        MainCodeActivity.setSelectionVisible(activity, true);

        HashMap stickers = new HashMap<>();

        // Key is the child index in gridLayout. Value is the selectedImages entry indexed by the
        // Integer tag of the ImageView at position 0 in each MaskableFrameLayout.
        for (int i = 0; i < activity.gridLayout.getChildCount(); i++) {
            stickers.put(i, activity.selectedImages.get((Integer) ((ImageView) ((MaskableFrameLayout) activity.gridLayout.getChildAt(i)).getChildAt(0)).getTag()));
        }
        activity.saveTask = activity.new SaveTask(activity, temp, stickers);
        activity.saveTask.execute(new Void[0]);
    }
}
