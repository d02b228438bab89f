/*
 * Binder interface with two package-name queries; each throws RemoteException when the remote call
 * fails.
 */
package droom.daro.db;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IPackageService extends IInterface {
    String getPackageName() throws RemoteException;

    List getPackageNames() throws RemoteException;
}
