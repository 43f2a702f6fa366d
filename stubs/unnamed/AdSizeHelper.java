// Stand-in for Google Mobile Ads' AdSize (adaptive banner size): no ad is loaded, so the size is
// never laid out.
package unnamed;

import android.content.Context;

public class AdSizeHelper {

    public static AdSizeHelper getAdaptiveSize(Context context, int widthDp) {
        return new AdSizeHelper();
    }
}
