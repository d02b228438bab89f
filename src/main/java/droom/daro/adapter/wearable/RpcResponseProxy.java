package droom.daro.adapter.wearable;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import droom.daro.adapter.binder.BinderProxy;
import droom.daro.adapter.binder.ParcelHelper;

/**
 * Proxy for a remote RPC response callback.
 */
public final class RpcResponseProxy extends BinderProxy implements IInterface {

    public RpcResponseProxy(IBinder iBinder) {
        // The descriptor must equal the interface name the remote side checks, or the call is
        // refused.
        super(iBinder, "com.google.android.gms.wearable.internal.IRpcResponseCallback");
    }

    /**
     * Sends the result flag and payload to the remote callback.
     */
    public final void sendResponse(boolean successful, byte[] payload) throws RemoteException {
        Parcel parcel = obtainData();
        // value unused
        int marker = ParcelHelper.INIT_MARKER;
        parcel.writeInt(successful ? 1 : 0);
        parcel.writeByteArray(payload);
        // Transaction code 1 must match the code the remote callback dispatches on.
        transact(1, parcel);
    }
}
