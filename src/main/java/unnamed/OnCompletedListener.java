/*
 * Callback with a single no-argument onCompleted notification.
 */
package unnamed;

public interface OnCompletedListener {
	void onCompleted();
}
