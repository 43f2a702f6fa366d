/*
 * Generic type with parameters F and T but no methods of its own.
 */
package unnamed;

public interface Converter<F, T> {
}
