// Stand-in for Google Mobile Ads' InterstitialAd: never loads an ad, so the listener is never
// handed
// one and the callers' interstitialAd stays null (their != null guards skip showing it).
package unnamed;

import android.app.Activity;
import android.content.Context;

public class Interstitial {

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialLoadListener listener) {
    }

    public void show(Activity activity) {
    }
}
