/*
 * Callback interface passed as a binder to the wearable service. RpcService casts an
 * implementation to IBinder and writes it ahead of each request's arguments, so an implementation
 * must also be an IBinder. Each method takes one decoded object and may throw RemoteException, as
 * binder interface methods do. UnsupportedWearableCallbacks overrides every method here with a
 * body that throws, and subclasses replace only the ones they can override and need.
 */
package droom.daro.adapter.wearable;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.internal.zzbx;
import com.google.android.gms.wearable.internal.zzbz;
import com.google.android.gms.wearable.internal.zzcd;
import com.google.android.gms.wearable.internal.zzch;
import com.google.android.gms.wearable.internal.zzdn;
import com.google.android.gms.wearable.internal.zzdr;
import com.google.android.gms.wearable.internal.zzdt;
import com.google.android.gms.wearable.internal.zzdv;
import com.google.android.gms.wearable.internal.zzdx;
import com.google.android.gms.wearable.internal.zzdz;
import com.google.android.gms.wearable.internal.zzeb;
import com.google.android.gms.wearable.internal.zzee;
import com.google.android.gms.wearable.internal.zzeg;
import com.google.android.gms.wearable.internal.zzei;
import com.google.android.gms.wearable.internal.zzej;
import com.google.android.gms.wearable.internal.zzel;
import com.google.android.gms.wearable.internal.zzen;
import com.google.android.gms.wearable.internal.zzep;
import com.google.android.gms.wearable.internal.zzer;
import com.google.android.gms.wearable.internal.zzet;
import com.google.android.gms.wearable.internal.zzev;
import com.google.android.gms.wearable.internal.zzex;
import com.google.android.gms.wearable.internal.zzez;
import com.google.android.gms.wearable.internal.zzfb;
import com.google.android.gms.wearable.internal.zzfd;
import com.google.android.gms.wearable.internal.zzff;
import com.google.android.gms.wearable.internal.zzfh;
import com.google.android.gms.wearable.internal.zzfj;
import com.google.android.gms.wearable.internal.zzh;
import com.google.android.gms.wearable.internal.zzhg;
import com.google.android.gms.wearable.internal.zzhk;
import com.google.android.gms.wearable.internal.zzhm;
import com.google.android.gms.wearable.internal.zzhq;
import com.google.android.gms.wearable.internal.zzhu;
import com.google.android.gms.wearable.internal.zzhw;
import com.google.android.gms.wearable.internal.zzia;
import com.google.android.gms.wearable.internal.zzp;
import com.google.android.gms.wearable.internal.zzu;

/**
 * As an IInterface, an implementation must also supply asBinder for the binder layer.
 */
public interface WearableCallbacks extends IInterface {
    /**
     * The only method that takes a DataHolder; the others take Status or one of the zz parcelable
     * types.
     */
    void onDataChanged(DataHolder dataHolder) throws RemoteException;
    /**
     * Takes only a Status, with no payload object.
     */
    void onStatusResult(Status status) throws RemoteException;
    void onChannelEvent(zzen response) throws RemoteException;

    void onPeerEvent(zzhu response) throws RemoteException;
    void onMessageSent(zzei response) throws RemoteException;
    /**
     * In UnsupportedWearableCallbacks this callback is final, while the other capability callbacks
     * below can be overridden.
     */
    void onCapabilityChanged(zzet response) throws RemoteException;
    void onChannelOpened(zzdt response) throws RemoteException;
    void onConnectedNodes(zzee response) throws RemoteException;
    void onNodeConnected(zzff response) throws RemoteException;
    void onAssetReceived(zzdz response) throws RemoteException;
    void onMessageReceivedFrom(zzex response) throws RemoteException;
    void onCapabilityInfo(zzdn response) throws RemoteException;
    void onDataItemChanged(zzel response) throws RemoteException;
    void onTopologyChanged(zzhq response) throws RemoteException;
    void onCapabilityResult(zzbx response) throws RemoteException;
    void onConnectionStatus(zzu response) throws RemoteException;
    void onNodeMessage(zzep response) throws RemoteException;
    void onRpcResult(zzfb response) throws RemoteException;
    void onChannelClosed(zzdv response) throws RemoteException;
    void onNodeDisconnected(zzeg response) throws RemoteException;
    void onSyncResult(zzhg response) throws RemoteException;
    void onNodeInfo(zzfh response) throws RemoteException;
    void onServiceStatus(zzer response) throws RemoteException;
    void onMessageError(zzej response) throws RemoteException;
    void onCapabilityAdded(zzez response) throws RemoteException;
    void onTransferStarted(zzhk response) throws RemoteException;
    void onTransferProgress(zzev response) throws RemoteException;
    void onPowerState(zzhw response) throws RemoteException;
    void onAppConnected(zzh response) throws RemoteException;
    void onCapabilityRemoved(zzdr response) throws RemoteException;
    /**
     * Takes the same zzcd type as onPeerDisconnected, so the method called, not the argument type,
     * tells connection from disconnection.
     */
    void onPeerConnected(zzcd response) throws RemoteException;
    void onDataReceived(zzbz response) throws RemoteException;
    void onChannelInput(zzch response) throws RemoteException;
    void onDataDeleted(zzeb response) throws RemoteException;
    void onNodeRemoved(zzfj response) throws RemoteException;
    void onPeerTimeout(zzfd response) throws RemoteException;
    void onSubscriptionChanged(zzia response) throws RemoteException;
    /**
     * Pairs with onPeerConnected on the zzcd type.
     */
    void onPeerDisconnected(zzcd response) throws RemoteException;
    void onEventUpdate( zzdx response) throws RemoteException;
    void onAssetChanged(zzhm response) throws RemoteException;
    void onAppVisibility(zzp response) throws RemoteException;
}
