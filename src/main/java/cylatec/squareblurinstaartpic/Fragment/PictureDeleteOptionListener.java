/*
 * Click handler that takes a saved picture from its options dialog to the fragment's delete
 * confirmation.
 */
package cylatec.squareblurinstaartpic.Fragment;

import android.app.Dialog;
import android.view.View;

import unnamed.PictureListFragment;

/**
 * Asks for confirmation before deleting path, then closes this options dialog.
 */
public class PictureDeleteOptionListener implements View.OnClickListener {
    public final Dialog dialog;
    public final PictureListFragment fragment;
    public final String path;
    public final int position;

    public PictureDeleteOptionListener(PictureListFragment fragment, String path, int position, Dialog dialog) {
        this.fragment = fragment;
        this.path = path;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The confirmation receives the file path, not the position, so the picture is identified
        // by its file rather than by its slot in the list.
        this.fragment.confirmDelete(this.path);
        this.dialog.dismiss();
    }
}
