/*
 * Method set for the IWearableListener binder. WearableListenerStub decodes each incoming
 * transaction and calls one of these methods, and WearableListenerProxy wraps a remote listener
 * binder under the same descriptor.
 */
package droom.daro.adapter.wearable;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.internal.zzap;
import com.google.android.gms.wearable.internal.zzbg;
import com.google.android.gms.wearable.internal.zzgn;
import com.google.android.gms.wearable.internal.zzhd;
import com.google.android.gms.wearable.internal.zzhe;
import com.google.android.gms.wearable.internal.zzj;
import com.google.android.gms.wearable.internal.zzl;

import java.util.List;

// Binder interface for com.google.android.gms.wearable.internal.IWearableListener.
public interface WearableListener extends IInterface {
    void onDataEvents(DataHolder dataHolder) throws RemoteException;
    void onMessageEvent(zzhd message) throws RemoteException;
    void onChannelChange(zzbg channelEvent) throws RemoteException;
    void onCapabilityUpdate(zzl capabilityUpdate) throws RemoteException;
    /**
     * responseCallback is null when the sender wrote no binder. When the binder is in this
     * process, it is the local RpcResponseProxy object, so implementations must handle null.
     */
    void onRpcRequest(zzgn request, RpcResponseProxy responseCallback) throws RemoteException;
    /**
     * onNodeUpdate and onNodeAdded take the same zzhe type; the stub tells them apart only by
     * transaction code, 4 for this one and 3 for onNodeAdded.
     */
    void onNodeUpdate(zzhe nodeInfo) throws RemoteException;
    void onNodeAdded(zzhe nodeInfo) throws RemoteException;
    void onAppInfo(zzj appInfo) throws RemoteException;
    /**
     * Receives the list built by createTypedArrayList, which is null if the sender wrote a null
     * list.
     */
    void onNodesChanged(List<zzhe> nodes) throws RemoteException;
    void onNodeListChanged(zzap nodeList) throws RemoteException;
    void onRpcEvent(zzgn rpcEvent) throws RemoteException;
}
