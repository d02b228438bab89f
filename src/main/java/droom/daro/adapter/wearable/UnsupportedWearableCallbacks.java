/*
 * A callbacks object in which every callback throws UnsupportedOperationException, so any callback
 * that reaches it fails loudly instead of passing silently. A subclass overrides only the
 * callbacks it expects to receive. The methods marked final cannot be overridden, so those
 * callbacks throw for every subclass. The class is concrete, so an instance used as it is rejects
 * every callback. The exception is unchecked, so none of these overrides needs to declare the
 * RemoteException that the interface allows.
 */
package droom.daro.adapter.wearable;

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

public class UnsupportedWearableCallbacks extends WearableCallbacksStub {

    /**
     * Not final, so a subclass can override this to take the DataHolder instead of throwing.
     */
    @Override
    public void onDataChanged(DataHolder dataHolder) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onStatusResult(Status status) {
        throw new UnsupportedOperationException();
    }

    /**
     * All four channel callbacks here (event, opened, closed and input) are final, so channel
     * traffic cannot be handled by subclassing this class.
     */
    @Override
    public final void onChannelEvent(zzen response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onPeerEvent(zzhu response) {
        throw new UnsupportedOperationException();
    }

    /**
     * onMessageSent and onMessageReceivedFrom are final, so onMessageError is the only message
     * callback a subclass can override.
     */
    @Override
    public final void onMessageSent(zzei response) {
        throw new UnsupportedOperationException();
    }

    /**
     * onCapabilityChanged is final, while the info, result, added and removed capability callbacks
     * stay overridable, so a subclass can handle capabilities only through those four.
     */
    @Override
    public final void onCapabilityChanged(zzet response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onChannelOpened(zzdt response) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void onConnectedNodes(zzee response) {
        throw new UnsupportedOperationException();
    }

    /**
     * The connect, disconnect, info and removal node callbacks are final; among the onNode
     * callbacks, only onNodeMessage can be overridden.
     */
    @Override
    public final void onNodeConnected(zzff response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onAssetReceived(zzdz response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onMessageReceivedFrom(zzex response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCapabilityInfo(zzdn response) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final, unlike onDataChanged, onDataReceived and onDataDeleted, which subclasses may
     * override.
     */
    @Override
    public final void onDataItemChanged(zzel response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onTopologyChanged(zzhq response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCapabilityResult(zzbx response) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final, so a subclass cannot take connection-status callbacks; they always throw.
     */
    @Override
    public final void onConnectionStatus(zzu response) {
        throw new UnsupportedOperationException();
    }

    /**
     * The one onNode callback left overridable.
     */
    @Override
    public void onNodeMessage(zzep response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onRpcResult(zzfb response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onChannelClosed(zzdv response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onNodeDisconnected(zzeg response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSyncResult(zzhg response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onNodeInfo(zzfh response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onServiceStatus(zzer response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onMessageError(zzej response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCapabilityAdded(zzez response) {
        throw new UnsupportedOperationException();
    }

    /**
     * Both transfer callbacks, started and progress, are final, so they throw whatever the
     * subclass.
     */
    @Override
    public final void onTransferStarted( zzhk response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onTransferProgress(zzev response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onPowerState(zzhw response) {
        throw new UnsupportedOperationException();
    }

    /**
     * Overridable, while onAppVisibility further down is final.
     */
    @Override
    public void onAppConnected(zzh response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCapabilityRemoved(zzdr response) {
        throw new UnsupportedOperationException();
    }

    /**
     * Takes the same zzcd type as onPeerDisconnected; each can be overridden on its own, and only
     * the method called tells the two events apart.
     */
    @Override
    public void onPeerConnected(zzcd response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDataReceived(zzbz response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onChannelInput(zzch response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDataDeleted(zzeb response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onNodeRemoved(zzfj response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onPeerTimeout(zzfd response) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final, so this callback always throws.
     */
    @Override
    public final void onSubscriptionChanged(zzia response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onPeerDisconnected(zzcd response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onEventUpdate( zzdx response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onAssetChanged(zzhm response) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final, so app-visibility callbacks always throw, even in subclasses that override
     * onAppConnected.
     */
    @Override
    public final void onAppVisibility(zzp response) {
        throw new UnsupportedOperationException();
    }
}
