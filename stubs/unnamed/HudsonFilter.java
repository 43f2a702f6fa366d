// Stand-in for the Hudson filter of a photo-filter library that no registry serves: a cool,
// blue-tinted look.
// Each row of the matrix gives one output channel from (r, g, b, a); the a column lifts it.
package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

public class HudsonFilter extends GPUImageColorMatrixFilter {

    public HudsonFilter(Context context) {
        super(1.0f, new float[]{
                0.90f, 0.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.05f, 0.02f,
                0.05f, 0.05f, 1.10f, 0.06f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
