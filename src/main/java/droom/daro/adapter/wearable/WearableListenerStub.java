/*
 * Receives IWearableListener transactions and turns each into a WearableListener call.
 * dispatchTransaction switches on the transaction code, reads the arguments from the incoming
 * parcel, calls finishReading, then calls the matching abstract method. Codes 14, 15 and 17 are
 * read and finished but passed to no method, so those payloads are dropped. An unknown code
 * returns false, reporting the transaction as unhandled.
 */
package droom.daro.adapter.wearable;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.internal.zzap;
import com.google.android.gms.wearable.internal.zzbg;
import com.google.android.gms.wearable.internal.zzcf;
import com.google.android.gms.wearable.internal.zzch;
import com.google.android.gms.wearable.internal.zzgn;
import com.google.android.gms.wearable.internal.zzhd;
import com.google.android.gms.wearable.internal.zzhe;
import com.google.android.gms.wearable.internal.zzhs;
import com.google.android.gms.wearable.internal.zzj;
import com.google.android.gms.wearable.internal.zzl;

import droom.daro.adapter.binder.BinderStub;
import droom.daro.adapter.binder.ParcelHelper;

import java.util.ArrayList;

// Binder stub that dispatches incoming IWearableListener transactions.
public abstract class WearableListenerStub extends BinderStub implements WearableListener {

    /**
     * Same descriptor string that WearableListenerProxy uses.
     */
    public WearableListenerStub() {
        super("com.google.android.gms.wearable.internal.IWearableListener");
    }

    /**
     * The cases are not in numeric order; only the code value matters. Each case reads exactly
     * what the sender wrote, in order, before finishReading.
     */
    @Override
    public final boolean dispatchTransaction(int id, Parcel sourceParcel, Parcel destinationParcel, int flags) throws RemoteException {
        switch (id) {
            case 1:
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(sourceParcel, DataHolder.CREATOR);
                ParcelHelper.finishReading(sourceParcel);
                onDataEvents(dataHolder);
                break;
            case 8:
                zzap nodeList = (zzap) ParcelHelper.readParcelable(sourceParcel, zzap.CREATOR);
                ParcelHelper.finishReading(sourceParcel);
                onNodeListChanged(nodeList);
                break;
            case 7:
                zzbg channelEvent = (zzbg) ParcelHelper.readParcelable(sourceParcel, zzbg.CREATOR);
                ParcelHelper.finishReading(sourceParcel);
                onChannelChange(channelEvent);
                break;
            case 6:
                zzl capabilityUpdate = (zzl) ParcelHelper.readParcelable(sourceParcel, zzl.CREATOR);
                ParcelHelper.finishReading(sourceParcel);
                onCapabilityUpdate(capabilityUpdate);
                break;
            case 16:
                zzhd message = (zzhd) ParcelHelper.readParcelable(sourceParcel, zzhd.CREATOR);
                ParcelHelper.finishReading(sourceParcel);
                onMessageEvent(message);
                break;
            case 13:
                zzgn request = (zzgn) ParcelHelper.readParcelable(sourceParcel, zzgn.CREATOR);
                // The response binder comes after the zzgn in the parcel, so it must be read
                // second.
                final IBinder binder = sourceParcel.readStrongBinder();
                final RpcResponseProxy responseProxy;
                // If the sender wrote no binder, onRpcRequest gets a null callback.
                if (binder == null) {
                    responseProxy = null;
                } else {
                    // For a binder in this process, queryLocalInterface returns the in-process
                    // object, which is used directly; a remote binder gets a new RpcResponseProxy
                    // wrapper.
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.wearable.internal.IRpcResponseCallback");
                    if (localInterface instanceof RpcResponseProxy) {
                        responseProxy = (RpcResponseProxy) localInterface;
                    } else {
                        responseProxy = new RpcResponseProxy(binder);
                    }
                }
                // Called only after both the request and the binder are read, since both belong to
                // this transaction's payload.
                ParcelHelper.finishReading(sourceParcel);
                onRpcRequest(request, responseProxy);
                break;
            case 4:
                zzhe nodeInfo = (zzhe) ParcelHelper.readParcelable(sourceParcel, zzhe.CREATOR);
                ParcelHelper.finishReading(sourceParcel);
                onNodeUpdate(nodeInfo);
                break;
            case 3:
                zzhe nodeInfo2 = (zzhe) ParcelHelper.readParcelable(sourceParcel, zzhe.CREATOR);
                ParcelHelper.finishReading(sourceParcel);
                onNodeAdded(nodeInfo2);
                break;
            case 15:
                // Decoded only to move past the payload; no listener method receives it. Codes 17
                // and 14 below work the same way.
                zzcf channel = (zzcf) ParcelHelper.readParcelable(sourceParcel, zzcf.CREATOR);
                ParcelHelper.finishReading(sourceParcel);
                break;
            case 17:
                zzhs stream = (zzhs) ParcelHelper.readParcelable(sourceParcel, zzhs.CREATOR);
                ParcelHelper.finishReading(sourceParcel);
                break;
            case 14:
                zzch channelEventParcelable = (zzch) ParcelHelper.readParcelable(sourceParcel, zzch.CREATOR);
                ParcelHelper.finishReading(sourceParcel);
                break;
            case 9:
                zzj appInfo = (zzj) ParcelHelper.readParcelable(sourceParcel, zzj.CREATOR);
                ParcelHelper.finishReading(sourceParcel);
                onAppInfo(appInfo);
                break;
            case 5:
                // Read directly as a typed list rather than through readParcelable, so the sender
                // must write a typed list for this code.
                ArrayList<zzhe> nodes = sourceParcel.createTypedArrayList(zzhe.CREATOR);
                ParcelHelper.finishReading(sourceParcel);
                onNodesChanged(nodes);
                break;
            case 2:
                // Same zzgn type as code 13, but with no response binder after it; it goes to
                // onRpcEvent.
                zzgn rpcEvent = (zzgn) ParcelHelper.readParcelable(sourceParcel, zzgn.CREATOR);
                ParcelHelper.finishReading(sourceParcel);
                onRpcEvent(rpcEvent);
                break;
            // An unknown code reads nothing and reports the transaction as not handled.
            default:
                return false;
        }
        // Every code that has a case reports true, including the ones whose payload is dropped.
        return true;
    }

}
