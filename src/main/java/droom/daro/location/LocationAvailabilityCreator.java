/*
 * Rebuilds a LocationAvailability from a Parcel by reading tagged fields until the end offset
 * returned by readHeader. Fields 1, 2 and 4 are ints, field 3 is a long, and field 5 is a typed
 * zzbo array read through zzbo.CREATOR. Unknown ids are skipped, so extra fields don't stop
 * parsing. newArray supplies arrays of the same type.
 */
package droom.daro.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.zzbo;

import droom.daro.adapter.parcel.ParcelReader;

public final class LocationAvailabilityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readHeader = ParcelReader.readHeader(parcel);
        zzbo[] zzboArr = null;
        long j = 0;
        // Defaults apply when an id never appears: field 4 stays 1000, fields 1 and 2 stay 1,
        // field 3 stays 0 and the array stays null. If an id appears twice, the later value wins.
        int i = 1000;
        int i2 = 1;
        int i3 = 1;
        while (parcel.dataPosition() < readHeader) {
            int readFieldHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(readFieldHeader)) {
                case 1:
                    i3 = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 2:
                    i2 = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 3:
                    j = ParcelReader.readLong(parcel, readFieldHeader);
                    break;
                case 4:
                    i = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 5:
                    zzboArr = ParcelReader.readTypedArray(parcel, readFieldHeader, zzbo.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, readFieldHeader);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, readHeader);
        // The constructor takes the fields in a different order from their ids: field 4 first,
        // then fields 1, 2, 3 and 5. For example, a parcel holding only field 1 = 7 yields (1000,
        // 7, 1, 0, null).
        return new LocationAvailability(i, i3, i2, j, zzboArr);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationAvailability[i];
    }
}
