package cylatec.squareblurinstaartpic.Fragment;

import android.content.DialogInterface;

import unnamed.MyDesignFragment;

/**
 * Empty handler, so choosing this option performs no action.
 */
public class MyDesignFrag$2 implements DialogInterface.OnClickListener {

    public MyDesignFrag$2(MyDesignFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
