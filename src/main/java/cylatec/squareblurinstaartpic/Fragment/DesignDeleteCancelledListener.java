/*
 * Handles the cancel button of the design delete dialog by doing nothing, so the design and its
 * records stay as they are.
 */
package cylatec.squareblurinstaartpic.Fragment;

import android.content.DialogInterface;

import unnamed.MyDesignFragment;

public class DesignDeleteCancelledListener implements DialogInterface.OnClickListener {

    public DesignDeleteCancelledListener(MyDesignFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
