// Stand-in for the Google Mobile Ads SDK's internal media-extractor exception (not part of this
// build).
package com.google.android.gms.internal.ads;

public class zzbj extends Exception {
}
