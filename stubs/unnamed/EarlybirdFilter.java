// Stand-in for the Earlybird filter of a photo-filter library that no registry serves: a half-
// strength sepia tone.
package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

public class EarlybirdFilter extends GPUImageSepiaToneFilter {

    public EarlybirdFilter(Context context) {
        super(0.6f);
    }
}
