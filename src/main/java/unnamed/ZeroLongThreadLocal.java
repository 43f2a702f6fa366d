/*
 * Per-thread Long whose value is 0 until a thread sets its own.
 */
package unnamed;

public final class ZeroLongThreadLocal extends ThreadLocal<Long> {
    @Override // java.lang.ThreadLocal
    public final Long initialValue() {
        return 0L;
    }
}
