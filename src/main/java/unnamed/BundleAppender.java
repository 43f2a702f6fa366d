/*
 * Copies a fixed set of extras into whatever Bundle it is given to write, and does nothing when
 * those extras are null.
 */
package unnamed;

import android.os.Bundle;

public final class BundleAppender implements ConsentWriter {
    public final Bundle extras;

    @Override
    public final void write(Object target) {
        Bundle bundle = (Bundle) target;
        if (extras != null) {
            bundle.putAll(this.extras);
        }
    }

    public BundleAppender(Bundle bundle) {
        this.extras = bundle;
    }
}
