// Stand-in for Google Mobile Ads' InterstitialAd (no registry serves the SDK): never loads an ad,
// so the load callback is never handed one and the callers' interstitialAd stays null (their
// != null guards skip showing it).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
    }

    public abstract void show(Activity activity);
}
