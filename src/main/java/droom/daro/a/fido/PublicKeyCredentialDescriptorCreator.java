/*
 * Rebuilds a PublicKeyCredentialDescriptor from a parcel by scanning tagged fields up to the
 * object's end. Field 2 becomes the type string, field 3 the id bytes and field 4 a Transport list
 * read through Transport.CREATOR. Other ids are skipped, and any missing field is passed to the
 * constructor as null.
 */
package droom.daro.a.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.common.Transport;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor;

import droom.daro.adapter.parcel.ParcelReader;

import java.util.ArrayList;

/**
 * Helper class for {@link PublicKeyCredentialDescriptor} generated Parcelable.
 */
public final class PublicKeyCredentialDescriptorCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        String typeString = null;
        byte[] id = null;
        // Filled only when field 4 is present; otherwise null reaches the constructor.
        ArrayList<Transport> transports = null;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            // Numbering starts at 2, so a field with id 1 is skipped like any unknown id.
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    typeString = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    id = ParcelReader.readByteArray(parcel, header);
                    break;
                case 4:
                    transports = ParcelReader.readParcelableList(parcel, header, Transport.CREATOR);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }

        ParcelReader.verifyObjectEnd(parcel, end);
        // The end check above must run before this call, so a descriptor is built only from a
        // fully consumed object.
        return new PublicKeyCredentialDescriptor(typeString, id, transports);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PublicKeyCredentialDescriptor[size];
    }
}
