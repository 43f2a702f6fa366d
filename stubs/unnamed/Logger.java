// Stand-in for the Google Mobile Ads SDK's internal logger (not part of this build): writes to the
// Android log under the SDK's "Ads" tag.
package unnamed;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Ads";

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
