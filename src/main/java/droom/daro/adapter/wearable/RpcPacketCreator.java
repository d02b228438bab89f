/*
 * Rebuilds a zzff from a headed-field parcel: ids 1 and 2 are read as ints, id 3 as a byte array,
 * and any other id is skipped. The constructor receives them in the order (first, second, bytes).
 */
package droom.daro.adapter.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzff;
import droom.daro.adapter.parcel.ParcelReader;

/**
 * A class to create {@link zzff} objects.
 */
public final class RpcPacketCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // bytes stays null when field 3 is absent, so zzff is then built with null; both ints
        // default to 0.
        byte[] bytes = null;
        int secondInt = 0;
        int firstInt = 0;
        // Fields may arrive in any order: a parcel carrying 3, then 2=7, then 1=4 still gives
        // zzff(4, 7, bytes).
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    firstInt = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    secondInt = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    bytes = ParcelReader.createByteArray(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzff(firstInt, secondInt, bytes);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzff[i];
    }
}
