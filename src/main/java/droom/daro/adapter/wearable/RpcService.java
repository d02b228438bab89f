/*
 * Marshals calls to a remote IWearableService binder. Each method takes a data parcel from
 * BinderProxy, writes the callback binder first and then its arguments, and sends the parcel under
 * a fixed transaction code. The remote side reads the fields in the order they are written, so
 * changing the order of writes breaks decoding.
 */
package droom.daro.adapter.wearable;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.wearable.internal.zzf;

import droom.daro.adapter.binder.BinderProxy;
import droom.daro.adapter.binder.ParcelHelper;

// Binder proxy for com.google.android.gms.wearable.internal.IWearableService.
public final class RpcService extends BinderProxy implements IInterface {
    public RpcService(IBinder binder) {
        super(binder, "com.google.android.gms.wearable.internal.IWearableService");
    }


    /**
     * Sent as transaction 42: the callback binder, then name, then type.
     */
    public final void addListenerFilter(WearableCallbacks callbacks, String name, int type) throws RemoteException {
        Parcel _data = obtainData();
        int marker = ParcelHelper.initMarker;
        // The cast requires the callbacks object to also be an IBinder; any other
        // WearableCallbacks implementation throws ClassCastException here.
        _data.writeStrongBinder((IBinder) callbacks);
        _data.writeString(name);
        _data.writeInt(type);
        sendTransaction(42, _data);
    }

    /**
     * Sent as transaction 12: the callback binder, then nodeId, path and the raw payload bytes.
     */
    public final void sendMessage(WearableCallbacks callbacks, String nodeId, String path, byte[] data) throws RemoteException {
        Parcel _data = obtainData();
        int marker = ParcelHelper.initMarker;
        _data.writeStrongBinder((IBinder) callbacks);
        _data.writeString(nodeId);
        _data.writeString(path);
        _data.writeByteArray(data);
        sendTransaction(12, _data);
    }

    public final void requestCallback(WearableCallbacks callback, zzf request) throws RemoteException {
        Parcel _data = obtainData();
        int marker = ParcelHelper.initMarker;
        _data.writeStrongBinder((IBinder) callback);
        // The request is flattened as a whole by ParcelHelper instead of being written field by
        // field.
        ParcelHelper.writeParcelable(_data, request);
        sendTransaction(16, _data);
    }

}
