package cylatec.squareblurinstaartpic.Activity;

import cylatec.squareblurinstaartpic.Adapter.MainDesignAdapter;

/**
 * Stored in the design strip's listener; MainDesignAdapter reaches the editor through its activity
 * field when a template is tapped.
 */
public class TemplateSelectListener implements MainDesignAdapter.DesignClickListener {
    public final MainCodeActivity activity;

    public TemplateSelectListener(MainCodeActivity activity) {
        this.activity = activity;
    }
}
