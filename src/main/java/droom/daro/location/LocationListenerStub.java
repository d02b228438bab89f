/*
 * Receiving side of the ILocationListener binder interface: dispatchTransaction unmarshals a
 * Location and hands it to the subclass's onLocationChanged. asInterface returns the in-process
 * listener when the binder has one, and otherwise a LocationListenerProxy.
 */
package droom.daro.location;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import droom.daro.adapter.internal.ParcelHelper;
import droom.daro.adapter.internal.StubBase;

public abstract class LocationListenerStub extends StubBase implements LocationListener {

    public static LocationListener asInterface(IBinder binder) {
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.location.ILocationListener");
        return queryLocalInterface instanceof LocationListener ? (LocationListener) queryLocalInterface : new LocationListenerProxy(binder);
    }

    public LocationListenerStub() {
        super("com.google.android.gms.location.ILocationListener");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only code 1 is handled: its Location is read with Location.CREATOR and no reply is
        // written. Any other code returns false, and a null binder passed to asInterface throws
        // before this point.
        switch (code) {
            case 1:
                onLocationChanged(ParcelHelper.readParcelable(data, Location.CREATOR));
                return true;
            default:
                return false;
        }
    }
}
