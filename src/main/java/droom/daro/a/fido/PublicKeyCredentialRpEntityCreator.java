/*
 * Rebuilds a PublicKeyCredentialRpEntity from a parcel by scanning tagged fields until the read
 * position reaches the object's end. Fields 2, 3 and 4 are read as the id, name and icon strings,
 * and any other id is skipped. A field that never appears leaves its local null for the
 * constructor.
 */
package droom.daro.a.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRpEntity;

import droom.daro.adapter.parcel.ParcelReader;

/**
 * Helper class for {@link PublicKeyCredentialRpEntity} generated Parcelable.
 */
public final class PublicKeyCredentialRpEntityCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        String id = null;
        String name = null;
        String icon = null;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            // All three known fields are strings, so swapping case ids would still compile but
            // would assign the values to the wrong locals.
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    id = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    name = ParcelReader.readString(parcel, header);
                    break;
                case 4:
                    icon = ParcelReader.readString(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }

        ParcelReader.verifyObjectEnd(parcel, end);
        // Argument order id, name, icon mirrors field ids 2, 3 and 4.
        return new PublicKeyCredentialRpEntity(id, name, icon);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PublicKeyCredentialRpEntity[size];
    }
}
