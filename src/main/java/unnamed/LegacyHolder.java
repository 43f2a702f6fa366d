package unnamed;

/**
 * Deprecated. Adds a getHolder accessor for a LegacyLifecycle on top of LifecycleProvider.
 */
@Deprecated
public interface LegacyHolder extends LifecycleProvider {

    LegacyLifecycle getHolder();
}
