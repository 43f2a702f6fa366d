/*
 * Exposes a ResultHolder's value as a ValueProvider, reading the field again on each get call.
 */
package unnamed;

public final class SupplierAdapter implements ValueProvider {
    public final ResultHolder source;

    @Override
    public final Object get() {
        return this.source.value;
    }

    public SupplierAdapter(ResultHolder resultHolder) {
        this.source = resultHolder;
    }
}
