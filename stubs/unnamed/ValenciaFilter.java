// Stand-in for the Valencia filter of a photo-filter library that no registry serves: a warm,
// slightly faded look.
// Each row of the matrix gives one output channel from (r, g, b, a); the a column lifts it.
package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

public class ValenciaFilter extends GPUImageColorMatrixFilter {

    public ValenciaFilter(Context context) {
        super(1.0f, new float[]{
                0.95f, 0.08f, 0.0f, 0.08f,
                0.05f, 0.90f, 0.02f, 0.05f,
                0.03f, 0.05f, 0.80f, 0.05f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
