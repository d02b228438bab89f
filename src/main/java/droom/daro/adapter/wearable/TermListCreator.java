/*
 * Rebuilds a zzfj from a headed-field parcel: id 1 is read as an int, id 2 as a list of Term
 * objects built through Term.CREATOR, and other ids are skipped.
 */
package droom.daro.adapter.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.Term;
import com.google.android.gms.wearable.internal.zzfj;
import droom.daro.adapter.parcel.ParcelReader;

import java.util.ArrayList;

/**
 * A class to create {@link zzfj} objects.
 */
public final class TermListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // The list stays null, not empty, when field 2 is absent, so zzfj(intValue, null) is built
        // in that case.
        ArrayList<Term> list = null;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    intValue = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    // A repeated field 2 replaces the whole list rather than appending to it.
                    list = ParcelReader.createTypedList(parcel, header, Term.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzfj(intValue, list);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzfj[i];
    }
}
