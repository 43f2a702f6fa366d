/*
 * Handles the cancel button of the picture delete dialog by doing nothing, so the file and the
 * list stay as they are.
 */
package cylatec.squareblurinstaartpic.Fragment;

import android.content.DialogInterface;

import unnamed.PictureListFragment;

public class PictureDeleteCancelledListener implements DialogInterface.OnClickListener {

    public PictureDeleteCancelledListener(PictureListFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
