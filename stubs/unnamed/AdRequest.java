// Stand-in for Google Mobile Ads' AdRequest: an ad request that no ad network ever answers.
package unnamed;

public class AdRequest {

    public AdRequest(AdRequest.Builder builder) {
    }

    public static class Builder {

        public Builder() {
        }
    }
}
