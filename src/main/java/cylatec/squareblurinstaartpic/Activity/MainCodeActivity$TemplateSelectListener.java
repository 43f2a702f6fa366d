package cylatec.squareblurinstaartpic.Activity;

import cylatec.squareblurinstaartpic.Adapter.MainDesignAdapter;

/**
 * Stored in the design strip's listener; MainDesignAdapter reaches the editor through this$0 when
 * a template is tapped.
 */
public class MainCodeActivity$TemplateSelectListener implements MainDesignAdapter.DesignClickListener {
    public final MainCodeActivity this$0;

    public MainCodeActivity$TemplateSelectListener(MainCodeActivity activity) {
        this.this$0 = activity;
    }
}
