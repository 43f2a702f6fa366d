package unnamed;

import android.os.Bundle;

public final class InspectorBundleFiller implements ConsentWriter {

    public final String inspectorExtras;

    public final boolean testMode;

    public final boolean linkedDevice;

    public InspectorBundleFiller(String inspectorExtras, boolean testMode, boolean linkedDevice) {
        this.inspectorExtras = inspectorExtras;
        this.testMode = testMode;
        this.linkedDevice = linkedDevice;
    }

    /**
     * target must be a Bundle or the cast throws. inspector_extras is written only when non-empty;
     * test_mode and linked_device are always written as 1 or 0.
     */
    @Override
    public final void write(Object target) {
        Bundle bundle = (Bundle) target;
        if (!this.inspectorExtras.isEmpty()) {
            bundle.putString("inspector_extras", this.inspectorExtras);
        }

        int linkedValue = 0;
        bundle.putInt("test_mode", this.testMode ? 1 : 0);

        if (this.linkedDevice) {
            linkedValue = 1;
        }
        bundle.putInt("linked_device", linkedValue);
    }
}
