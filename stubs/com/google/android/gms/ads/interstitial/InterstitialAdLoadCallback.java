// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (no registry serves the SDK): the
// stand-in SDK loads no interstitial, so no callback is ever called.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
}
