/*
 * Rebuilds PublicKeyCredentialCreationOptions from a parcel. createFromParcel walks tagged fields
 * until the read position reaches the object's end. It routes ids 2 through 12 to the matching
 * reader, decodes nested entities and lists through each type's own CREATOR, and skips every other
 * id. Each local starts null, so an absent field reaches the constructor as null, and a repeated
 * id keeps the last value read. newArray supplies typed arrays for the Parcelable framework.
 */
package droom.daro.a.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensions;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorSelectionCriteria;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialParameters;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRpEntity;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity;
import com.google.android.gms.fido.fido2.api.common.TokenBinding;

import droom.daro.adapter.parcel.ParcelReader;

import java.util.ArrayList;

/**
 * Helper class for {@link PublicKeyCredentialCreationOptions} generated Parcelable.
 */
public final class PublicKeyCredentialCreationOptionsCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        PublicKeyCredentialRpEntity rp = null;
        PublicKeyCredentialUserEntity user = null;
        byte[] challenge = null;
        ArrayList<PublicKeyCredentialParameters> parameters = null;
        // Boxed Double, so a missing field 6 stays null and is not confused with a zero timeout;
        // requestId is boxed for the same reason.
        Double timeoutSeconds = null;
        ArrayList<PublicKeyCredentialDescriptor> excludeList = null;
        AuthenticatorSelectionCriteria authenticatorSelection = null;
        Integer requestId = null;
        TokenBinding tokenBinding = null;
        String attestationConveyancePreferenceAsString = null;
        AuthenticationExtensions authenticationExtensions = null;

        // Each pass reads one header and then either that field's value or a skip over it; the
        // loop stops once dataPosition reaches end.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            // Id 1 has no case, so it falls to the default skip, as does any id above 12.
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    rp = ParcelReader.readParcelable(parcel, header, PublicKeyCredentialRpEntity.CREATOR);
                    break;
                case 3:
                    user = ParcelReader.readParcelable(parcel, header, PublicKeyCredentialUserEntity.CREATOR);
                    break;
                case 4:
                    challenge = ParcelReader.readByteArray(parcel, header);
                    break;
                case 5:
                    // Fields 5 and 7 are lists decoded with their element type's CREATOR:
                    // PublicKeyCredentialParameters for field 5 and PublicKeyCredentialDescriptor
                    // for field 7.
                    parameters = ParcelReader.readParcelableList(parcel, header,
                            PublicKeyCredentialParameters.CREATOR);
                    break;
                case 6:
                    timeoutSeconds = ParcelReader.readDouble(parcel, header);
                    break;
                case 7:
                    excludeList = ParcelReader.readParcelableList(parcel, header,
                            PublicKeyCredentialDescriptor.CREATOR);
                    break;
                case 8:
                    authenticatorSelection = ParcelReader.readParcelable(parcel, header,
                            AuthenticatorSelectionCriteria.CREATOR);
                    break;
                case 9:
                    requestId = ParcelReader.readInteger(parcel, header);
                    break;
                case 10:
                    tokenBinding = ParcelReader.readParcelable(parcel, header, TokenBinding.CREATOR);
                    break;
                case 11:
                    // The attestation preference stays a raw string here; this method neither
                    // converts nor checks it.
                    attestationConveyancePreferenceAsString = ParcelReader.readString(parcel, header);
                    break;
                case 12:
                    authenticationExtensions = ParcelReader.readParcelable(parcel, header,
                            AuthenticationExtensions.CREATOR);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }

        // Called only after the loop has stopped at end, and before any object is built.
        ParcelReader.verifyObjectEnd(parcel, end);
        // Arguments follow field ids 2 through 12 in order, which must also match the
        // constructor's parameter order.
        return new PublicKeyCredentialCreationOptions(
                rp,
                user,
                challenge,
                parameters,
                timeoutSeconds,
                excludeList,
                authenticatorSelection,
                requestId,
                tokenBinding,
                attestationConveyancePreferenceAsString,
                authenticationExtensions
        );
    }

    /**
     * Creates an empty typed array of the requested size for the framework to fill; a negative
     * size throws NegativeArraySizeException.
     */
    @Override
    public final Object[] newArray(int size) {
        return new PublicKeyCredentialCreationOptions[size];
    }
}
