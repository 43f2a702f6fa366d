/*
 * On each get, pairs the future from stringTaskProvider with the shared static executor in a new
 * StringTaskResult.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class StringTaskProvider implements ValueProvider {
    public final Provider<ListenableFuture<String>> stringTaskProvider;

    public StringTaskProvider(Provider<ListenableFuture<String>> stringTaskProvider, Provider<Executor> executorProvider) {
        this.stringTaskProvider = stringTaskProvider;
    }

    @Override
    public final Object get() {
        ListenableFuture<String> stringTask = this.stringTaskProvider.get();
        // The executor is read from the static field on every call, so each result takes whatever
        // executor is stored there at that moment.
        ListeningExecutorService executor = ExecutorsHolder.executor;
        Checks.checkNotNull(executor);
        return new StringTaskResult(stringTask, executor);
    }
}
