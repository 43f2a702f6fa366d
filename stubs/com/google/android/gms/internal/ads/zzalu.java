// Stand-in for the Google Mobile Ads SDK's internal exception for a URL that cannot take the ad
// parameters (not part of this build).
package com.google.android.gms.internal.ads;

public class zzalu extends Exception {
}
