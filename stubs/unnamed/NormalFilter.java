// Stand-in for the Normal filter of a photo-filter library that no registry serves: passes the
// picture through unchanged.
package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class NormalFilter extends GPUImageFilter {

    public NormalFilter() {
        super();
    }
}
