/*
 * Rebuilds a zzu from a headed-field parcel with the same layout as BoolPayloadCreator: id 1 is
 * read as an int, id 2 as a boolean, and other ids are skipped until the end position taken from
 * the object header.
 */
package droom.daro.adapter.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzu;
import droom.daro.adapter.parcel.ParcelReader;

/**
 * A class to create {@link zzu} objects.
 */
public final class FlagStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int intValue = 0;
        boolean flag = false;
        // If an id repeats, the later field overwrites the earlier value; fields 2=true then
        // 2=false give flag false.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    intValue = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    flag = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checked against the same bound the loop used, once every field has been consumed.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzu(intValue, flag);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzu[i];
    }
}
