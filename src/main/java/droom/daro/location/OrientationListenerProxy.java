/*
 * Remote-side OrientationListener wrapping an IBinder under the IDeviceOrientationListener
 * descriptor; OrientationListenerStub.asInterface creates one when the binder has no local object.
 */
package droom.daro.location;

import android.os.IBinder;

import droom.daro.adapter.internal.ProxyBase;

public final class OrientationListenerProxy extends ProxyBase implements OrientationListener {
    public OrientationListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.IDeviceOrientationListener");
    }
}
