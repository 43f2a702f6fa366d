// Stand-in for Google Mobile Ads' status object handed to the init callback; the stand-in SDK has
// no ads to offer, so it carries nothing.
package unnamed;

public class LoadAdError {
}
