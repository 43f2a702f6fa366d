// Stand-in for the Google Mobile Ads SDK's internal ad view type (not part of this build).
package com.google.android.gms.internal.ads;

public class zzces {
}
