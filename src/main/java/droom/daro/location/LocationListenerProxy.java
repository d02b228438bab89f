/*
 * Remote-side LocationListener wrapping an IBinder under the ILocationListener descriptor;
 * LocationListenerStub.asInterface creates one when the binder has no local object.
 */
package droom.daro.location;

import android.os.IBinder;

import droom.daro.adapter.internal.ProxyBase;

public final class LocationListenerProxy extends ProxyBase implements LocationListener {
    public LocationListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationListener");
    }
}
