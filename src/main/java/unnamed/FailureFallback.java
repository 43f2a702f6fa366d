/*
 * Turns a failure into a value: apply logs the argument as an Exception and returns a
 * FailureResult holding null.
 */
package unnamed;

import com.google.common.base.Function;

public final class FailureFallback implements Function {
    public static final FailureFallback INSTANCE = new FailureFallback();

    @Override
    public final Object apply(Object throwable) {
        Logger.error("", (Exception) throwable);
        return new FailureResult(null);
    }
}
