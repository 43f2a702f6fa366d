package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One shared modal progress dialog for the background tasks: show puts a spinner over the given
 * screen, dismiss takes it away.
 */
public class ProgressDialogHelper {
    public static Dialog dialog;

    public static void show(Context context) {
        dismiss();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * A dialog whose screen is already gone has left with its window and is only forgotten.
     */
    public static void dismiss() {
        if (dialog != null) {
            boolean ownerGone = dialog.getOwnerActivity() != null && dialog.getOwnerActivity().isDestroyed();
            if (dialog.isShowing() && !ownerGone) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
