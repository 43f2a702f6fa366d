// Stand-in for the Rise filter of a photo-filter library that no registry serves: a soft golden
// glow.
// Each row of the matrix gives one output channel from (r, g, b, a); the a column lifts it.
package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

public class RiseFilter extends GPUImageColorMatrixFilter {

    public RiseFilter(Context context) {
        super(1.0f, new float[]{
                1.05f, 0.05f, 0.0f, 0.06f,
                0.02f, 1.0f, 0.02f, 0.04f,
                0.0f, 0.05f, 0.85f, 0.02f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
