// Stand-in for the Lomo filter of a photo-filter library that no registry serves: a dark vignette
// round the centre.
package unnamed;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

public class LomoFilter extends GPUImageVignetteFilter {

    public LomoFilter(Context context) {
        super(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
    }
}
