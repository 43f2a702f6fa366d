/*
 * Defers a transition callback: run hands the stored fragment and cancellation signal to the
 * callback's onComplete, so the call can be posted and made later.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.core.os.CancellationSignal;

public class FragmentTransitionRunnable implements Runnable {

    public final FragmentTransition.Callback callback;
    public final Fragment fragment;
    public final CancellationSignal signal;

    public FragmentTransitionRunnable(FragmentTransition.Callback callback, Fragment fragment, CancellationSignal signal) {
        this.callback = callback;
        this.fragment = fragment;
        this.signal = signal;
    }

    @Override
    public void run() {
        callback.onComplete(fragment, signal);
    }
}
