/*
 * Remote-side LocationCallback wrapping an IBinder under the ILocationCallback descriptor;
 * LocationCallbackStub.asInterface creates one when the binder has no local object.
 */
package droom.daro.location;

import android.os.IBinder;

import droom.daro.adapter.internal.ProxyBase;

public final class LocationCallbackProxy extends ProxyBase implements LocationCallback {
    public LocationCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationCallback");
    }
}
