// Stand-in for a Google Mobile Ads SDK internal parcelable (not part of this build).
package com.google.android.gms.internal.ads;

public class zzbtn {
    public zzbtn(String first, boolean flag, int number, String second) {
    }
}
