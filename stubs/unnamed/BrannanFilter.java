// Stand-in for the Brannan filter of a photo-filter library that no registry serves: high contrast.
package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

public class BrannanFilter extends GPUImageContrastFilter {

    public BrannanFilter(Context context) {
        super(1.6f);
    }
}
