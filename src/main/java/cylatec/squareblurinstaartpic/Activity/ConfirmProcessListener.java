/*
 * Handles a dialog's confirm button: it closes the dialog, then checks how many images the
 * activity has cached. With enough images it snapshots the canvas container on the main thread and
 * starts a SaveImageTask. With too few images it shows a warning toast instead.
 */
package cylatec.squareblurinstaartpic.Activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import cylatec.squareblurinstaartpic.R;

public class ConfirmProcessListener implements View.OnClickListener {

    public final MainCodeActivity activity;
    public final Dialog dialog;

    public ConfirmProcessListener(MainCodeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // No images gives img_warning1; fewer than shapeCount (the shape count) gives img_warning.
        // Processing starts only when the count reaches shapeCount.
        if (activity.bitmapCache.size()>0){
            if (activity.bitmapCache.size()>=activity.shapeCount){
                // The snapshot is stored on the activity in capturedBitmap before the task starts.
                // It is not passed to the task's constructor.
                activity.capturedBitmap = activity.captureView(activity.canvasContainer);
                activity.saveImageTask = activity.new SaveImageTask(activity);
                activity.saveImageTask.execute(new Void[0]);
            }else {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.img_warning), Toast.LENGTH_LONG).show();}
        }else {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.img_warning1), Toast.LENGTH_LONG).show();
        }
    }
}
