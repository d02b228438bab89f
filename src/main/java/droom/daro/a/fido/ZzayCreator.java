/*
 * Reads one string directly from the parcel, with no field header or end check, and converts it
 * through zzay.zza. A checked UnsupportedVerificationRequirementException is rethrown wrapped in a
 * RuntimeException, because the overridden createFromParcel cannot declare it.
 */
package droom.daro.a.fido;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.zzay;

public final class ZzayCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String asStr = parcel.readString();
        try {
            return zzay.zza(asStr);
        }
        catch (UnsupportedVerificationRequirementException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzay[size];
    }
}
