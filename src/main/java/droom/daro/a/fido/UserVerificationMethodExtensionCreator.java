/*
 * Rebuilds a UserVerificationMethodExtension from a parcel by scanning tagged fields to the
 * object's end. It keeps field 1 as the boolean flag and skips all other ids.
 */
package droom.daro.a.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.UserVerificationMethodExtension;

import droom.daro.adapter.parcel.ParcelReader;

/**
 * Helper class for UserVerificationMethodExtension generated Parcelable.
 */
public final class UserVerificationMethodExtensionCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        // Defaults to false when field 1 is absent; if field 1 repeats, the last value read wins.
        boolean processed = false;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    processed = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }

        // Runs after the loop, so the read position is checked against end before the result is
        // built.
        ParcelReader.verifyObjectEnd(parcel, end);
        return new UserVerificationMethodExtension(processed);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserVerificationMethodExtension[size];
    }
}
