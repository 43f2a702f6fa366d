// Stand-in for the Google Mobile Ads SDK's internal version-info parcel (not part of this build).
package com.google.android.gms.internal.ads;

public class zzcjf {
    public String version;
}
