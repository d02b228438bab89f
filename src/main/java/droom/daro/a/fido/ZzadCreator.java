/*
 * Rebuilds a zzad from a parcel by scanning tagged fields up to the object's end. Field 1 is read
 * as a boolean, and all other ids are skipped.
 */
package droom.daro.a.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.zzad;

import droom.daro.adapter.parcel.ParcelReader;

/**
 * Helper class for zzad generated Parcelable.
 */
public final class ZzadCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        // Stays false when field 1 is missing; a repeated field 1 keeps the last value read.
        boolean notifyOnEntryRetrieved = false;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    notifyOnEntryRetrieved = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }

        ParcelReader.verifyObjectEnd(parcel, end);
        return new zzad(notifyOnEntryRetrieved);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzad[size];
    }
}
