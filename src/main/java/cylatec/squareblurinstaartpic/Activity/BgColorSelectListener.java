package cylatec.squareblurinstaartpic.Activity;

import cylatec.squareblurinstaartpic.Adapter.MainBgColorAdapter;

/**
 * Stored in the background colour strip's listener; MainBgColorAdapter reaches the editor through
 * its activity field when a swatch is tapped.
 */
public class BgColorSelectListener implements MainBgColorAdapter.ColorClickListener {
    public final MainCodeActivity activity;

    public BgColorSelectListener(MainCodeActivity activity) {
        this.activity = activity;
    }
}
