package unnamed;

import androidx.lifecycle.LifecycleRegistry;

/**
 * Deprecated. Adds a getHolder accessor for a LifecycleRegistry on top of LifecycleProvider.
 */
@Deprecated
public interface LegacyHolder extends LifecycleProvider {

    LifecycleRegistry getHolder();
}
