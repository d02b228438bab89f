/*
 * Binder interface for location updates; LocationListenerStub routes transaction code 1 to
 * onLocationChanged.
 */
package droom.daro.location;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 위치 변경 알림을 위한 API입니다.
 */
public interface LocationListener extends IInterface {

    void onLocationChanged(Location location) throws RemoteException;
}
