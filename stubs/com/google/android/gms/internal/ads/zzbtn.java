package com.google.android.gms.internal.ads;

// Stand-in for a Google Mobile Ads SDK internal parcelable (not part of this build).
public class zzbtn {
    public zzbtn(String first, boolean flag, int number, String second) {
    }
}
