/*
 * Rebuilds a TokenBinding from a parcel by reading tagged fields up to the object's end. Field 2
 * is taken as the status string and field 3 as the id string; other ids are skipped.
 */
package droom.daro.a.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.TokenBinding;

import droom.daro.adapter.parcel.ParcelReader;

/**
 * Helper class for {@link TokenBinding} generated Parcelable.
 */
public final class TokenBindingCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        // Stays null if field 2 never appears, and null is then passed straight to the
        // TokenBinding constructor.
        String status = null;
        String id = null;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    status = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    id = ParcelReader.readString(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }

        ParcelReader.verifyObjectEnd(parcel, end);
        // The status comes first and the id second, matching field ids 2 and 3.
        return new TokenBinding(status, id);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TokenBinding[size];
    }
}
