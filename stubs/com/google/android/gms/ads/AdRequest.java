// Stand-in for Google Mobile Ads' AdRequest (no registry serves the SDK): an ad request that no ad
// network ever answers. The app builds it as new AdRequest(builder), so that constructor is public.
package com.google.android.gms.ads;

public class AdRequest {

    public AdRequest(AdRequest.Builder builder) {
    }

    public static class Builder {

        public Builder() {
        }
    }
}
