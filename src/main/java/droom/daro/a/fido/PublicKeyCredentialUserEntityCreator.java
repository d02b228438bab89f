/*
 * Rebuilds a PublicKeyCredentialUserEntity from a parcel. It reads tagged fields up to the
 * object's end: field 2 as id bytes, fields 3 to 5 as the name, icon and display-name strings.
 * Unknown ids are skipped, and absent fields stay null.
 */
package droom.daro.a.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity;

import droom.daro.adapter.parcel.ParcelReader;

/**
 * Helper class for {@link PublicKeyCredentialUserEntity} generated Parcelable.
 */
public final class PublicKeyCredentialUserEntityCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        // Unlike the other three values, the id is read as raw bytes, not a string.
        byte[] id = null;
        String name = null;
        String icon = null;
        String displayName = null;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            // Fields 3, 4 and 5 are all strings, so their case ids alone decide which local each
            // value lands in.
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    id = ParcelReader.readByteArray(parcel, header);
                    break;
                case 3:
                    name = ParcelReader.readString(parcel, header);
                    break;
                case 4:
                    icon = ParcelReader.readString(parcel, header);
                    break;
                case 5:
                    displayName = ParcelReader.readString(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }

        ParcelReader.verifyObjectEnd(parcel, end);
        // Arguments follow field ids 2 through 5 in order, which must match the constructor's
        // parameter order.
        return new PublicKeyCredentialUserEntity(id, name, icon, displayName);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PublicKeyCredentialUserEntity[size];
    }
}
