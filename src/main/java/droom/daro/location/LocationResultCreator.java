/*
 * Rebuilds a LocationResult from a Parcel whose single known field is a list of Location objects;
 * all other ids are skipped until the end offset from readHeader.
 */
package droom.daro.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationResult;

import droom.daro.adapter.parcel.ParcelReader;

import java.util.List;

public final class LocationResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readHeader = ParcelReader.readHeader(parcel);
        // If field 1 never appears, the list passed to the constructor stays LocationResult.d.
        List locations = LocationResult.d;
        while (parcel.dataPosition() < readHeader) {
            int readFieldHeader = ParcelReader.readFieldHeader(parcel);
            // Only id 1 is read, as a typed list built with Location.CREATOR; if it appears twice,
            // the later list replaces the earlier one.
            if (ParcelReader.getFieldId(readFieldHeader) != 1) {
                ParcelReader.skipUnknownField(parcel, readFieldHeader);
            } else {
                locations = ParcelReader.readTypedList(parcel, readFieldHeader, Location.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, readHeader);
        return new LocationResult(locations);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationResult[i];
    }
}
