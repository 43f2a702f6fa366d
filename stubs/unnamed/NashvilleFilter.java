// Stand-in for the Nashville filter of a photo-filter library that no registry serves: a pink-
// peach tint with lifted blacks.
// Each row of the matrix gives one output channel from (r, g, b, a); the a column lifts it.
package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

public class NashvilleFilter extends GPUImageColorMatrixFilter {

    public NashvilleFilter(Context context) {
        super(1.0f, new float[]{
                0.90f, 0.10f, 0.0f, 0.12f,
                0.0f, 0.85f, 0.05f, 0.06f,
                0.0f, 0.0f, 0.70f, 0.15f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
