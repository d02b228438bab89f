/*
 * Rebuilds a zzz from a parcel by reading tagged fields until the read position reaches the
 * object's end. Field 1 is kept as a boolean, and every other id is skipped.
 */
package droom.daro.a.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.zzz;

import droom.daro.adapter.parcel.ParcelReader;

/**
 * Helper class for zzz generated Parcelable.
 */
public final class ZzzCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        // Defaults to false when field 1 is absent; if field 1 repeats, the last value read wins.
        boolean shouldVerifyUser = false;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    shouldVerifyUser = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }

        ParcelReader.verifyObjectEnd(parcel, end);
        return new zzz(shouldVerifyUser);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzz[size];
    }
}
