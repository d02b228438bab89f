/*
 * Empty binder interface, tied to the IDeviceOrientationListener descriptor by its proxy and stub.
 */
package droom.daro.location;

import android.os.IInterface;

public interface OrientationListener extends IInterface {

}
