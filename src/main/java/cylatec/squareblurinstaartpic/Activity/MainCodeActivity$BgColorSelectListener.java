package cylatec.squareblurinstaartpic.Activity;

import cylatec.squareblurinstaartpic.Adapter.MainBgColorAdapter;

/**
 * Stored in the background colour strip's listener; MainBgColorAdapter reaches the editor through
 * this$0 when a swatch is tapped.
 */
public class MainCodeActivity$BgColorSelectListener implements MainBgColorAdapter.ColorClickListener {
    public final MainCodeActivity this$0;

    public MainCodeActivity$BgColorSelectListener(MainCodeActivity activity) {
        this.this$0 = activity;
    }
}
