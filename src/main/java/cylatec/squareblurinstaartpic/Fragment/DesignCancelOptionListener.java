/*
 * Click handler for a cancel button in a dialog built around a saved design; dismissing the given
 * dialog is its only effect.
 */
package cylatec.squareblurinstaartpic.Fragment;

import android.app.Dialog;
import android.view.View;

import unnamed.MyDesignFragment;

/**
 * Only closes the dialog and takes no other action.
 */
public class DesignCancelOptionListener implements View.OnClickListener {
    public final Dialog dialog;

    /**
     * The fragment argument is not kept.
     */
    public DesignCancelOptionListener(MyDesignFragment fragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
