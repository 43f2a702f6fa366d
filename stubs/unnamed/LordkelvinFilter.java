// Stand-in for the Lordkelvin filter of a photo-filter library that no registry serves: a burnt,
// warm look, red raised and blue pulled down by tone curves.
package unnamed;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

public class LordkelvinFilter extends GPUImageToneCurveFilter {

    public LordkelvinFilter(Context context) {
        setRedControlPoints(new PointF[]{new PointF(0.0f, 0.10f), new PointF(0.5f, 0.70f), new PointF(1.0f, 1.0f)});
        setGreenControlPoints(new PointF[]{new PointF(0.0f, 0.0f), new PointF(0.5f, 0.55f), new PointF(1.0f, 0.95f)});
        setBlueControlPoints(new PointF[]{new PointF(0.0f, 0.05f), new PointF(0.5f, 0.30f), new PointF(1.0f, 0.60f)});
    }
}
