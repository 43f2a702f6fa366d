/*
 * Click handler that leads from a saved design's options dialog to the fragment's delete
 * confirmation for one list position.
 */
package cylatec.squareblurinstaartpic.Fragment;

import android.app.Dialog;
import android.view.View;

import unnamed.MyDesignFragment;

/**
 * Opens the delete confirmation, then closes this options dialog.
 */
public class DesignDeleteOptionListener implements View.OnClickListener {
    public final Dialog dialog;
    public final MyDesignFragment fragment;
    public final int position;

    public DesignDeleteOptionListener(MyDesignFragment fragment, int position, Dialog dialog) {
        this.fragment = fragment;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The confirmation is requested before this dialog is dismissed, and it receives the
        // position fixed at construction.
        this.fragment.showDeleteConfirm(this.position);
        this.dialog.dismiss();
    }
}
