// Stand-in for the Sierra filter of a photo-filter library that no registry serves: a faded,
// low-contrast look with a warm touch.
// Each row of the matrix gives one output channel from (r, g, b, a); the a column lifts it.
package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

public class SierraFilter extends GPUImageColorMatrixFilter {

    public SierraFilter(Context context) {
        super(1.0f, new float[]{
                0.80f, 0.05f, 0.0f, 0.12f,
                0.05f, 0.80f, 0.0f, 0.10f,
                0.0f, 0.05f, 0.75f, 0.10f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
