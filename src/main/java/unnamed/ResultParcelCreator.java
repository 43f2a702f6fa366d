package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.internal.ads.zzbtz;

public final class ResultParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int a = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        int i = 0;

        int i2 = 0;
        int i3 = 0;
        // Fields may come in any order; each one starts with an int header that is read first.
        while (parcel.dataPosition() < a) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch ((char) readInt) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    i2 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 1000:
                    i3 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, a);
        // Arguments are passed as field 1000, 1, 2, 3. Fields missing from the parcel stay 0 or
        // null.
        return new zzbtz(i3, i, str, i2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzbtz[i];
    }
}
