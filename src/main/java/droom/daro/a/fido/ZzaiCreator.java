/*
 * Rebuilds a zzai from a parcel by scanning tagged fields up to the object's end. Field 1 is read
 * as an array of byte arrays, and other ids are skipped.
 */
package droom.daro.a.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.zzai;

import droom.daro.adapter.parcel.ParcelReader;

/**
 * Helper class for zzai generated Parcelable.
 */
public final class ZzaiCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        // Stays null when field 1 is absent; if field 1 repeats, the last array read replaces the
        // earlier one.
        byte[][] defaultTokenList = null;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    defaultTokenList = ParcelReader.readByteArrayArray(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }

        ParcelReader.verifyObjectEnd(parcel, end);
        return new zzai(defaultTokenList);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzai[size];
    }
}
