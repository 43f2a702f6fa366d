// Stand-in for Google Mobile Ads' InitializationStatus (no registry serves the SDK): the stand-in
// SDK has no ad adapters to report on, so it carries nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
