// Stand-in for the app's interstitial load callback (Google Mobile Ads'
// InterstitialAdLoadCallback):
// the stand-in SDK never loads an interstitial, so it is never called back.
package unnamed;

import android.app.Activity;

public class InterstitialLoadListener {

    public InterstitialLoadListener(Activity activity) {
    }
}
