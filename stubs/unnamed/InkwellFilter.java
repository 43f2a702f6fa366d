// Stand-in for the Inkwell filter of a photo-filter library that no registry serves: black and
// white.
package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

public class InkwellFilter extends GPUImageGrayscaleFilter {

    public InkwellFilter(Context context) {
        super();
    }
}
