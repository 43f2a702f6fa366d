/*
 * Shared function that wraps an IdentifierClient.Info in a new IdentifierSignal and throws
 * NullPointerException on null input.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.Objects;

public final class ProtoWrapperFactory implements Function {
    public static final ProtoWrapperFactory INSTANCE = new ProtoWrapperFactory();

    @Override
    public final Object apply(Object info) {
        return new IdentifierSignal(Objects.requireNonNull((IdentifierClient.Info) info), null);
    }
}
