// Stand-in for the Amaro filter of a photo-filter library that no registry serves: brighter,
// with lifted shadows and a slight cool cast.
// Each row of the matrix gives one output channel from (r, g, b, a); the a column lifts it.
package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

public class AmaroFilter extends GPUImageColorMatrixFilter {

    public AmaroFilter(Context context) {
        super(1.0f, new float[]{
                1.10f, 0.0f, 0.0f, 0.04f,
                0.0f, 1.10f, 0.0f, 0.05f,
                0.0f, 0.0f, 1.15f, 0.08f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
