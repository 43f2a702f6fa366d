/*
 * Rebuilds zzbtz objects from a SafeParcel-encoded Parcel and creates typed arrays of them.
 * createFromParcel reads field headers up to the end offset given by the object header. It stores
 * fields 1 and 3 as ints, field 2 as a string and field 1000 as the version code, and skips any
 * other id. A field absent from the parcel keeps 0 or null. ensureAtEnd then checks that reading
 * stopped exactly at that end before the object is built.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.internal.ads.zzbtz;

public final class ResultParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String text = null;
        int first = 0;

        int second = 0;
        int versionCode = 0;
        // If a field id appears twice, the later value overwrites the earlier one.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch ((char) header) {
                case 1:
                    first = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    text = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    second = SafeParcelReader.readInt(parcel, header);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzbtz(versionCode, first, text, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzbtz[size];
    }
}
