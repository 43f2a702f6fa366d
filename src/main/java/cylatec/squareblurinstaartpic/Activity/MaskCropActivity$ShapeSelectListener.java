package cylatec.squareblurinstaartpic.Activity;

import cylatec.squareblurinstaartpic.Adapter.ShapeAdapter;

/**
 * The shape list's listener in MaskCropActivity. ShapeAdapter runs the shape change itself and
 * reaches the activity through this$0.
 */
public class MaskCropActivity$ShapeSelectListener implements ShapeAdapter.ShapeClickListener {
    public final MaskCropActivity this$0;

    public MaskCropActivity$ShapeSelectListener(MaskCropActivity activity) {
        this.this$0 = activity;
    }
}
