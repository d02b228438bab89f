/*
 * Rebuilds a zzab from a parcel by reading tagged fields until the read position reaches the
 * object's end. Field 1 is read as a long, and every other field is skipped.
 */
package droom.daro.a.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.zzab;

import droom.daro.adapter.parcel.ParcelReader;

/**
 * Helper class for zzab generated Parcelable.
 */
public final class ZzabCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        // Stays 0 when field 1 is absent, so a missing value and a written zero look the same to
        // the constructor.
        long defaultCreationTime = 0;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    defaultCreationTime = ParcelReader.readLong(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }

        ParcelReader.verifyObjectEnd(parcel, end);
        return new zzab(defaultCreationTime);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzab[size];
    }
}
