/*
 * Binder callback that reports either completion or a failure message; both methods can throw
 * RemoteException.
 */
package droom.daro.db;

import android.os.IInterface;
import android.os.RemoteException;

public interface IStatusCallback extends IInterface {
    void onComplete() throws RemoteException;

    void onFailure(String message) throws RemoteException;
}
