/*
 * Callable that, on each call, wraps the bundle currently held by its BundledSignalsProvider in a
 * new BundleAppender.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ValueCallable implements Callable {
    public final BundledSignalsProvider source;

    public ValueCallable(BundledSignalsProvider bundledSignalsProvider) {
        this.source = bundledSignalsProvider;
    }

    @Override
    public final Object call() {
    	return new BundleAppender(source.bundle);
    }
}
