// Stand-in for the Google Mobile Ads SDK's internal ad-format-type enum (not part of this build).
// Only the unspecified value (number 0) is known here.
package com.google.android.gms.internal.ads;

public enum zzbbu {
    AD_FORMAT_TYPE_UNSPECIFIED;

    // The enum value for a number, or null when there is none.
    public static zzbbu zzb(int number) {
        return number == 0 ? AD_FORMAT_TYPE_UNSPECIFIED : null;
    }
}
