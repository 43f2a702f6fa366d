// Stand-in for the I1977 filter of a photo-filter library that no registry serves: a washed-out,
// rosy look with muted colour.
// Each row of the matrix gives one output channel from (r, g, b, a); the a column lifts it.
package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

public class I1977Filter extends GPUImageColorMatrixFilter {

    public I1977Filter(Context context) {
        super(1.0f, new float[]{
                0.75f, 0.15f, 0.05f, 0.12f,
                0.10f, 0.70f, 0.05f, 0.05f,
                0.10f, 0.10f, 0.60f, 0.08f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
