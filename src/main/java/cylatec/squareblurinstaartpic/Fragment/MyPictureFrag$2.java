package cylatec.squareblurinstaartpic.Fragment;

import android.content.DialogInterface;

import unnamed.PictureListFragment;

/**
 * Empty handler, so choosing this option performs no action.
 */
public class MyPictureFrag$2 implements DialogInterface.OnClickListener {

    public MyPictureFrag$2(PictureListFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
