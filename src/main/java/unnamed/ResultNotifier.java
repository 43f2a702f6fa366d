/*
 * Runnable that reads sharedState.value while holding sharedState.lock. It then releases the lock
 * before passing that value, with target.handle, to TargetUpdater.update.
 */
package unnamed;

public final class ResultNotifier implements Runnable {

	public final SyncHolder sharedState;
    public final Callback target;

    public ResultNotifier(SyncHolder sharedState, Callback target) {
        this.sharedState = sharedState;
        this.target = target;
    }

    @Override
    public final void run() {
        int originalThreadPriority;
        synchronized (sharedState.lock) {
            originalThreadPriority = sharedState.value;
        }
        TargetUpdater.update(target.handle, originalThreadPriority);
    }
}
