// Stand-in for a Google Mobile Ads SDK internal parcelable (not part of this build).
package com.google.android.gms.internal.ads;

public class zzbtz {
    public zzbtz(int versionCode, int first, String text, int second) {
    }
}
