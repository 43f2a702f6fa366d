package unnamed;

/**
 * Supplies the given ResultHolder's result field as the return value.
 */
public final class ValueSupplier implements ValueProvider {
  public final ResultHolder owner;

  public ValueSupplier(ResultHolder resultHolder) {
    this.owner = resultHolder;
  }

  @Override
  public final Object get() {
    // Reads the field on every call, so later changes to result are seen.
    return owner.result;
  }
}
