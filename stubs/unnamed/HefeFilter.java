// Stand-in for the Hefe filter of a photo-filter library that no registry serves: vivid, highly
// saturated colour.
package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

public class HefeFilter extends GPUImageSaturationFilter {

    public HefeFilter(Context context) {
        super(1.6f);
    }
}
