// Stand-in for Google Mobile Ads' MobileAds (no registry serves the SDK): there is no SDK to start,
// so initialisation completes at once and the listener is told so, as MobileAds tells it on
// completion.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
