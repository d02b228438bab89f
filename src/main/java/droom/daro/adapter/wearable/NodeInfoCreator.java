/*
 * Decodes a zzap from a parcel. ParcelReader reads a header that gives the end position, then
 * tagged fields up to that point. Field id 2 is the string id and id 3 is a typed list of zzhe
 * decoded through zzhe.CREATOR. checkEnd confirms the end before the zzap is built.
 */
package droom.daro.adapter.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzap;
import com.google.android.gms.wearable.internal.zzhe;

import droom.daro.adapter.parcel.ParcelReader;

import java.util.ArrayList;

public final class NodeInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String id = null;
        // Both values stay null if their field is absent. No case handles field id 1, so a field
        // with that id is skipped like any other unknown id.
        ArrayList<zzhe> nodes = null;
        while (true) {
            int position = parcel.dataPosition();
            if (position < end) {
                int variableParemeter = ParcelReader.readFieldHeader(parcel);
                switch (ParcelReader.getFieldId(variableParemeter)) {
                    case 2:
                        id = ParcelReader.readString(parcel, variableParemeter);
                        continue;
                    case 3:
                        // Each list element is built by zzhe.CREATOR, so the sender must write the
                        // elements in that type's layout.
                        nodes = ParcelReader.readTypedList(parcel, variableParemeter, zzhe.CREATOR);
                        continue;
                    default:
                        ParcelReader.skipField(parcel, variableParemeter);
                        continue;
                }
            } else {
                ParcelReader.checkEnd(parcel, end);
                return new zzap(id, nodes);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzap[size];
    }
}
