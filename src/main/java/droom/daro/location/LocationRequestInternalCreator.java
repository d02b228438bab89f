/*
 * Rebuilds a zzs from a Parcel with five tagged fields (boolean, long, float, long, int), read
 * until the end offset from readHeader. Unknown ids are skipped, and if an id appears twice the
 * later value wins.
 */
package droom.daro.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.zzs;

import droom.daro.adapter.parcel.ParcelReader;

public final class LocationRequestInternalCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readHeader = ParcelReader.readHeader(parcel);
        // Defaults by id: 1 is true, 2 is 50, 3 is 0.0f, 4 is Long.MAX_VALUE and 5 is
        // Integer.MAX_VALUE.
        boolean z = true;
        long j = 50;
        float f = 0.0f;
        long j2 = Long.MAX_VALUE;
        int i = Integer.MAX_VALUE;
        while (parcel.dataPosition() < readHeader) {
            int readFieldHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(readFieldHeader)) {
                case 1:
                    z = ParcelReader.readBoolean(parcel, readFieldHeader);
                    break;
                case 2:
                    j = ParcelReader.readLong(parcel, readFieldHeader);
                    break;
                case 3:
                    f = ParcelReader.readFloat(parcel, readFieldHeader);
                    break;
                case 4:
                    j2 = ParcelReader.readLong(parcel, readFieldHeader);
                    break;
                case 5:
                    i = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, readFieldHeader);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, readHeader);
        // The arguments follow id order; for example, a parcel with only field 3 = 2.5f gives
        // zzs(true, 50, 2.5f, Long.MAX_VALUE, Integer.MAX_VALUE).
        return new zzs(z, j, f, j2, i);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzs[i];
    }
}
