/*
 * Click handler for the open choice in a saved design's options dialog; it holds the fragment,
 * dialog and list position fixed when it was created.
 */
package cylatec.squareblurinstaartpic.Fragment;

import android.app.Dialog;
import android.view.View;

import unnamed.MyDesignFragment;

/**
 * Closes the options dialog first, then opens the template stored for this position.
 */
public class DesignOpenOptionListener implements View.OnClickListener {
    public final Dialog dialog;
    public final MyDesignFragment fragment;
    public final int position;

    public DesignOpenOptionListener(MyDesignFragment fragment, Dialog dialog, int position) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // The tapped view is passed along with the stored position; the position is not read from
        // the view.
        this.fragment.openTemplate(view, this.position);
    }
}
