package cylatec.squareblurinstaartpic.Fragment;

import android.app.Dialog;
import android.view.View;

import unnamed.PictureListFragment;

/**
 * Only closes the dialog and takes no other action.
 */
public class MyPictureFrag$9 implements View.OnClickListener {
    public final Dialog dialog;

    public MyPictureFrag$9(PictureListFragment fragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
