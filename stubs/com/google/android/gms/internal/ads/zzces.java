package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's internal ad view type (not part of this build).
public class zzces {
}
