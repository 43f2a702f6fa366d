/*
 * Click handler for the open choice in a saved picture's options dialog; it hands the picture's
 * file path to SaveImageActivity.
 */
package cylatec.squareblurinstaartpic.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cylatec.squareblurinstaartpic.Activity.SaveImageActivity;

import unnamed.PictureListFragment;

/**
 * Closes the dialog, then opens SaveImageActivity with the image path under the extra key "path".
 */
public class PictureOpenOptionListener implements View.OnClickListener {
    public final Dialog dialog;
    public final PictureListFragment fragment;
    public final String path;

    public PictureOpenOptionListener(PictureListFragment fragment, Dialog dialog, String path) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // The intent is built from the fragment's context, and startActivity is called on the
        // fragment rather than on its activity.
        Intent intent = new Intent(this.fragment.getContext(), SaveImageActivity.class);
        // The path string is passed as is and is not checked here for existence.
        intent.putExtra("path", this.path);
        this.fragment.startActivity(intent);
    }
}
