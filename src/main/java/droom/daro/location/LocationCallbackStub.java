/*
 * Receiving side of the ILocationCallback binder interface: subclasses implement the two
 * callbacks, and dispatchTransaction unmarshals each incoming call into one of them. asInterface
 * turns a binder into a LocationCallback, preferring the in-process object over a
 * LocationCallbackProxy.
 */
package droom.daro.location;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import droom.daro.adapter.internal.ParcelHelper;
import droom.daro.adapter.internal.StubBase;

public abstract class LocationCallbackStub extends StubBase implements LocationCallback {

    public static LocationCallback asInterface(IBinder binder) {
        // A binder owned by this process returns its local object, so calls skip marshalling;
        // otherwise the binder is wrapped in a proxy. A null binder throws NullPointerException
        // here.
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.location.ILocationCallback");
        return iInterface instanceof LocationCallback ? (LocationCallback) iInterface : new LocationCallbackProxy(binder);
    }

    public LocationCallbackStub() {
        super("com.google.android.gms.location.ILocationCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Code 1 carries a LocationResult and code 2 a LocationAvailability, each read with its
        // CREATOR. Nothing is written to reply, and returning false for other codes leaves them to
        // the caller.
        switch (code) {
            case 1:
                onLocationResult(ParcelHelper.readParcelable(parcel, LocationResult.CREATOR));
                break;
            case 2:
                onLocationAvailability(ParcelHelper.readParcelable(parcel, LocationAvailability.CREATOR));
                break;
            default:
                return false;
        }
        return true;
    }
}
