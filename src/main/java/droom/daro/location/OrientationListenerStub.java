package droom.daro.location;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import droom.daro.adapter.internal.StubBase;

/**
 * Local binder side of the orientation listener interface.
 */
public class OrientationListenerStub extends StubBase implements OrientationListener {

    /**
     * Returns the local {@link OrientationListener} of the {@link IBinder}, or a proxy for it.
     *
     * @return The interface for the {@link IBinder}.
     */
    public static OrientationListener asInterface(IBinder binder) {
        // A binder in this process returns itself here, so no proxy is built for local calls.
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.location.IDeviceOrientationListener");
        // Any other result, including null, falls back to a proxy over the raw binder.
        return iInterface instanceof OrientationListener ? (OrientationListener) iInterface : new OrientationListenerProxy(binder);
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        throw null;
    }

    /**
     * Passes null to the base class instead of the interface descriptor string.
     */
    protected OrientationListenerStub() {
        super(null);
    }
}
