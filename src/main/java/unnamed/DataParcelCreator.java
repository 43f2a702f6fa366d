/*
 * Rebuilds a parcelled object from SafeParcel fields. It reads tagged fields up to the end offset
 * given by the object header, keeps the last value seen for each known id and passes them to
 * zzbtn's constructor. A field that never appears stays null, false or zero.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.internal.ads.zzbtn;

public final class DataParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String firstString = null;
        String secondString = null;
        boolean flag = false;
        int number = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each header carry the field id: ids 1 and 4 are strings, 2 a
            // boolean and 3 an int, and any other id is skipped so that unknown fields do not stop
            // the read.
            char fieldId = (char) (header & 65535);
            if (fieldId == 1) {
                firstString = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        secondString = SafeParcelReader.createString(parcel, header);
                    }
                } else {
                    number = SafeParcelReader.readInt(parcel, header);
                }
            } else {
                flag = SafeParcelReader.readBoolean(parcel, header);
            }
        }
        // Throws unless reading stopped exactly at the end offset the header declared.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzbtn(firstString, flag, number, secondString);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zzbtn[size];
    }
}
