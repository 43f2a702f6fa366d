package unnamed;

import android.view.View;

import cylatec.squareblurinstaartpic.Activity.MainCodeActivity;
import cylatec.squareblurinstaartpic.R;

/**
 * Posted after a text background colour picked from the picture (request 611) has been applied to the
 * selected child: reopens the text panel on its tab and selects the child again.
 */
public class TextBgRunnable extends TextColorRunnable {

    public TextBgRunnable(MainCodeActivity activity, View child) {
        super(activity, child, R.id.rel_text_bg);
    }
}
