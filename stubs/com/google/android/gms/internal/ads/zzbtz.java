package com.google.android.gms.internal.ads;

// Stand-in for a Google Mobile Ads SDK internal parcelable (not part of this build).
public class zzbtz {
    public zzbtz(int versionCode, int first, String text, int second) {
    }
}
