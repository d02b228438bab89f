/*
 * Rebuilds a zzjp from a parcel in the header-and-tagged-fields layout that ParcelReader reads.
 * The header gives an end position, and fields are read in whatever order they arrive until that
 * position. Field id 1 is the name, 2 the category and 3 the version code. checkEnd then checks
 * that reading stopped where the header said.
 */
package droom.daro.adapter.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzjp;

import droom.daro.adapter.parcel.ParcelReader;

public final  class DataParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        // A field missing from the parcel keeps its default here, so a parcel that carries only
        // field 1 yields zzjp(name, 0, 0).
        String name = null;
        int versionCode = 0;
        int category = 0;
        while (true) {
            int position = parcel.dataPosition();
            if (position < end) {
                int variableParameter = ParcelReader.readFieldHeader(parcel);
                switch (ParcelReader.getFieldId(variableParameter)) {
                    case 1:
                        name = ParcelReader.readString(parcel, variableParameter);
                        continue;
                    case 2:
                        category = ParcelReader.readInt(parcel, variableParameter);
                        continue;
                    case 3:
                        versionCode = ParcelReader.readInt(parcel, variableParameter);
                        continue;
                    default:
                        // Unknown ids are skipped rather than rejected, so a parcel with extra
                        // fields still decodes.
                        ParcelReader.skipField(parcel, variableParameter);
                        continue;
                }
            } else {
                // Runs only after the loop reaches end, so every field up to that position has
                // already been read.
                ParcelReader.checkEnd(parcel, end);
                return new zzjp(name, category, versionCode);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzjp[size];
    }
}
