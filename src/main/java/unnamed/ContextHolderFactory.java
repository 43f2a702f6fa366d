/*
 * Builds a new ContextHolder on each get from the Context supplied by contextProvider. The
 * provider must be a ContextSupplier, or the cast throws ClassCastException.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class ContextHolderFactory implements ValueProvider {
    public final Provider<Context> contextProvider;

    public ContextHolderFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = ((ContextSupplier) this.contextProvider).getContext();
        return new ContextHolder(context);
    }
}
