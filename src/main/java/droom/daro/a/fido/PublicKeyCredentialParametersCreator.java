/*
 * Rebuilds PublicKeyCredentialParameters from a parcel by reading tagged fields up to the object's
 * end. Field 2 is the type string and field 3 the integer algorithm value; other ids are skipped.
 */
package droom.daro.a.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialParameters;

import droom.daro.adapter.parcel.ParcelReader;

/**
 * Helper class for {@link PublicKeyCredentialParameters} generated Parcelable.
 */
public final class PublicKeyCredentialParametersCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        String typeString = null;
        // Boxed, so an absent field 3 passes null to the constructor instead of 0.
        Integer algoValue = null;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            // A repeated id overwrites the earlier value, because each case simply assigns its
            // local.
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    typeString = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    algoValue = ParcelReader.readInteger(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }

        ParcelReader.verifyObjectEnd(parcel, end);
        // Arguments go in field order: type string first, algorithm value second.
        return new PublicKeyCredentialParameters(typeString, algoValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PublicKeyCredentialParameters[size];
    }
}
