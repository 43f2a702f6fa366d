// Stand-in for the Toaster filter of a photo-filter library that no registry serves: a strong
// orange cast (red raised, blue lowered).
package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

public class ToasterFilter extends GPUImageRGBFilter {

    public ToasterFilter(Context context) {
        super(1.2f, 0.95f, 0.75f);
    }
}
