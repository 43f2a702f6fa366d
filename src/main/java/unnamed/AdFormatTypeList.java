/*
 * Presents a list of integer codes as a list of zzbbu format types, converting each element only
 * when get is called; size is the size of the wrapped list.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbbu;

import java.util.AbstractList;
import java.util.List;

public final class AdFormatTypeList<F, T> extends AbstractList<T> {
    public final List<F> items;

    public AdFormatTypeList(List<F> list, Converter<F, T> converter) {
        this.items = list;
    }

    @Override
    public final T get(int i) {
        zzbbu formatType = zzbbu.zzb((Integer) this.items.get(i));
        // A code with no matching type comes back as AD_FORMAT_TYPE_UNSPECIFIED, so get never
        // returns null.
        if (formatType == null) {
            formatType = zzbbu.AD_FORMAT_TYPE_UNSPECIFIED;
        }
        return (T) formatType;
    }

    @Override
    public final int size() {
        return this.items.size();
    }
}
