/*
 * Produces signals asynchronously: each getSignals call submits a new ValueCallable holding this
 * provider to the executor and returns that task's future.
 */
package unnamed;

import android.os.Bundle;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

public final class BundledSignalsProvider implements SignalProvider<BundleAppender> {

    public final ListeningExecutorService executor;
    public final Bundle bundle;

    public BundledSignalsProvider(ListeningExecutorService executor, Bundle bundle) {
        this.executor = executor;
        this.bundle = bundle;
    }

    @Override
    public final ListenableFuture<BundleAppender> getSignals() {
        return this.executor.submit(new ValueCallable(this));
    }
}
