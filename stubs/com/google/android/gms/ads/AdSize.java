// Stand-in for Google Mobile Ads' AdSize (no registry serves the SDK): no ad is loaded, so the
// adaptive banner size is never laid out.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
