// Stand-in for the app's interstitial load callback, a Google Mobile Ads InterstitialAdLoadCallback
// for the given activity: the stand-in SDK never loads an interstitial, so it is never called back.
package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadListener extends InterstitialAdLoadCallback {

    public InterstitialLoadListener(Activity activity) {
    }
}
