package cylatec.squareblurinstaartpic.Activity;

import cylatec.squareblurinstaartpic.Adapter.ShapeAdapter;

/**
 * The shape list's listener in MaskCropActivity. ShapeAdapter runs the shape change itself and
 * reaches the activity through its activity field.
 */
public class ShapeSelectListener implements ShapeAdapter.ShapeClickListener {
    public final MaskCropActivity activity;

    public ShapeSelectListener(MaskCropActivity activity) {
        this.activity = activity;
    }
}
