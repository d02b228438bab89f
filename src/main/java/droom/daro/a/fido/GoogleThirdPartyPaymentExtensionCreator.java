/*
 * Rebuilds a GoogleThirdPartyPaymentExtension from a parcel by reading tagged fields until the
 * read position reaches the object's end. It keeps only field 1, as the boolean flag, and skips
 * every other field id.
 */
package droom.daro.a.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.GoogleThirdPartyPaymentExtension;

import droom.daro.adapter.parcel.ParcelReader;

/**
 * Helper class for GoogleThirdPartyPaymentExtension generated Parcelable.
 */
public final class GoogleThirdPartyPaymentExtensionCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        // Stays false when field 1 is absent; if field 1 appears twice, the later value overwrites
        // the earlier one.
        boolean googlePay = false;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    googlePay = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }

        // Runs after the loop, so the final read position is checked against end before the object
        // is built.
        ParcelReader.verifyObjectEnd(parcel, end);
        return new GoogleThirdPartyPaymentExtension(googlePay);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GoogleThirdPartyPaymentExtension[size];
    }
}
