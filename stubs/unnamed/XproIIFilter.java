// Stand-in for the XproII filter of a photo-filter library that no registry serves: a
// cross-processed look, a strong S-curve with blue lifted in the shadows and cut in the highlights.
package unnamed;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

public class XproIIFilter extends GPUImageToneCurveFilter {

    public XproIIFilter(Context context) {
        setRgbCompositeControlPoints(new PointF[]{new PointF(0.0f, 0.0f), new PointF(0.25f, 0.15f),
                new PointF(0.75f, 0.85f), new PointF(1.0f, 1.0f)});
        setBlueControlPoints(new PointF[]{new PointF(0.0f, 0.12f), new PointF(1.0f, 0.88f)});
    }
}
