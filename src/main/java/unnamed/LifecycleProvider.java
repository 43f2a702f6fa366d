/*
 * Contract for objects that expose an AndroidX Lifecycle through getLifecycle.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

public interface LifecycleProvider {
  Lifecycle getLifecycle();
}
