/*
 * Rebuilds a LocationRequest from a Parcel by reading nine tagged fields until the end offset
 * returned by readHeader, then passes them to the constructor in id order. Every field has a
 * default, so a parcel missing some ids still yields a full request. Unknown ids are skipped, and
 * if an id appears twice the later value wins.
 */
package droom.daro.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import droom.daro.adapter.parcel.ParcelReader;

public final class LocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readHeader = ParcelReader.readHeader(parcel);
        // Defaults by id: 1 is 102, 2 is 3600000, 3 is 600000, 4 is false, 5 is Long.MAX_VALUE, 6
        // is Integer.MAX_VALUE, 7 is 0.0f, 8 is 0 and 9 is false.
        int i = 102;
        long j = 3600000;
        long j2 = 600000;
        boolean z = false;
        long j3 = Long.MAX_VALUE;
        int i2 = Integer.MAX_VALUE;
        float f = 0.0f;
        long j4 = 0;
        boolean z2 = false;
        while (parcel.dataPosition() < readHeader) {
            int readFieldHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(readFieldHeader)) {
                case 1:
                    i = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 2:
                    j = ParcelReader.readLong(parcel, readFieldHeader);
                    break;
                case 3:
                    j2 = ParcelReader.readLong(parcel, readFieldHeader);
                    break;
                case 4:
                    z = ParcelReader.readBoolean(parcel, readFieldHeader);
                    break;
                case 5:
                    j3 = ParcelReader.readLong(parcel, readFieldHeader);
                    break;
                case 6:
                    i2 = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 7:
                    f = ParcelReader.readFloat(parcel, readFieldHeader);
                    break;
                case 8:
                    j4 = ParcelReader.readLong(parcel, readFieldHeader);
                    break;
                case 9:
                    z2 = ParcelReader.readBoolean(parcel, readFieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, readFieldHeader);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, readHeader);
        // Example: a parcel holding only field 2 = 5000 and field 6 = 1 gives LocationRequest(102,
        // 5000, 600000, false, Long.MAX_VALUE, 1, 0.0f, 0, false).
        return new LocationRequest(i, j, j2, z, j3, i2, f, j4, z2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationRequest[i];
    }
}
