// Stand-in for the Walden filter of a photo-filter library that no registry serves: a bright
// yellow wash.
// Each row of the matrix gives one output channel from (r, g, b, a); the a column lifts it.
package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

public class WaldenFilter extends GPUImageColorMatrixFilter {

    public WaldenFilter(Context context) {
        super(1.0f, new float[]{
                1.0f, 0.0f, 0.0f, 0.10f,
                0.0f, 1.0f, 0.0f, 0.10f,
                0.0f, 0.0f, 0.80f, 0.02f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
