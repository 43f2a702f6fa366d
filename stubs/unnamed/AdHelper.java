// Stand-in for Google Mobile Ads' MobileAds.initialize: there is no SDK to start, so
// initialisation completes at once and the callback is told so, as MobileAds tells it on
// completion.
package unnamed;

import android.content.Context;

public class AdHelper {

    public static void initialize(Context context, AdLoadCallback callback) {
        callback.onComplete(new LoadAdError());
    }
}
