// Stand-in for the Sutro filter of a photo-filter library that no registry serves: a muted,
// purple-brown tone.
package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;

public class SutroFilter extends GPUImageMonochromeFilter {

    public SutroFilter(Context context) {
        super(0.5f, new float[]{0.55f, 0.40f, 0.50f, 1.0f});
    }
}
