/*
 * Rebuilds a zzbo from a Parcel: ids 1 and 2 are ints and ids 3 and 4 are longs, read until the
 * end offset from readHeader. Unknown ids are skipped. LocationAvailabilityCreator reads arrays of
 * this type through zzbo.CREATOR.
 */
package droom.daro.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.zzbo;

import droom.daro.adapter.parcel.ParcelReader;

public final class LocationBatchCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readHeader = ParcelReader.readHeader(parcel);
        // Missing ints stay 1 and missing longs stay -1; if an id appears twice, the later value
        // wins.
        int i = 1;
        int i2 = 1;
        long j = -1;
        long j2 = -1;
        while (parcel.dataPosition() < readHeader) {
            int readFieldHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(readFieldHeader)) {
                case 1:
                    i = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 2:
                    i2 = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 3:
                    j = ParcelReader.readLong(parcel, readFieldHeader);
                    break;
                case 4:
                    j2 = ParcelReader.readLong(parcel, readFieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, readFieldHeader);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, readHeader);
        // The arguments follow id order 1 to 4, unlike the reordered call in
        // LocationAvailabilityCreator.
        return new zzbo(i, i2, j, j2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzbo[i];
    }
}
