/*
 * Builds a new EventReceiverSet on each get from the set that setProvider returns. The provider
 * must be a SetProviderFactory, or the cast throws ClassCastException.
 */
package unnamed;

import java.util.Set;

import javax.inject.Provider;

public final class EventReceiverSetFactory implements ValueProvider {
    public final Provider<Set<Dependency<EventReceiver>>> setProvider;

    public EventReceiverSetFactory(Provider<Set<Dependency<EventReceiver>>> provider) {
        this.setProvider = provider;
    }

    @Override
    public final Object get() {
        Set set = ((SetProviderFactory) this.setProvider).get();
        return new EventReceiverSet(set);
    }
}
