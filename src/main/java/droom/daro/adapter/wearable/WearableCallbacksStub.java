/*
 * Receives incoming binder transactions for the interface named in the constructor and turns each
 * one into a typed method call. dispatchTransaction selects on the transaction code, and each of
 * its 41 handled codes rebuilds exactly one Parcelable from the incoming parcel with that type's
 * CREATOR. It then runs ParcelHelper.enforceNoDataAvail on the parcel and calls a handler method
 * that this abstract class does not define itself. After the call it writes a no-exception reply
 * and reports the transaction as handled, while unknown codes are declined with false.
 */
package droom.daro.adapter.wearable;

import android.os.Parcel;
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
import droom.daro.adapter.binder.BinderStub;
import droom.daro.adapter.binder.ParcelHelper;

/**
 * Dispatches incoming wearable callback transactions by their code.
 */
public abstract class WearableCallbacksStub extends BinderStub implements WearableCallbacks {
    /**
     * Only the interface descriptor string is handed to BinderStub; no fields are set, so
     * dispatching depends on nothing but the arguments and the handler methods.
     */
    public WearableCallbacksStub() {
        super("com.google.android.gms.wearable.internal.IWearableCallbacks");
    }

    /**
     * Returns true only for the listed codes: 2–20, 22, 23, 26–30, 34–43 and 46–50. Codes 1, 21,
     * 24, 25, 31–33, 44, 45 and anything above 50 fall to default. flags is never read, so every
     * call takes the same path whatever flags it carries.
     */
    @Override
    public final boolean dispatchTransaction(int opcode, Parcel dataIn, Parcel dataOut, int flags) throws RemoteException {
        // Every case has the same shape and order: build the value, run the check, call the
        // handler, then break to the shared reply after the switch. A new case needs all three
        // steps and the break, or no reply is written for it.
        switch (opcode) {
            case 2:
                // The CREATOR passed here decides how the incoming bytes are parsed, so it must
                // match the type the sender wrote; a different CREATOR would read the fields by
                // another layout.
                zzel zzelValue = (zzel) ParcelHelper.createParcelable(dataIn, zzel.CREATOR);
                // Runs after the single value has been read and before the handler, so the handler
                // is only reached once this check has returned.
                ParcelHelper.enforceNoDataAvail(dataIn);
                // The handler runs to completion before dispatchTransaction writes its reply or
                // returns, so a slow handler holds up the calling thread.
                onDataItemChanged(zzelValue);
                break;
            case 3:
                zzhm zzhmValue = (zzhm) ParcelHelper.createParcelable(dataIn, zzhm.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onAssetChanged(zzhmValue);
                break;
            case 4:
                zzer zzerValue = (zzer) ParcelHelper.createParcelable(dataIn, zzer.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onServiceStatus(zzerValue);
                break;
            case 5:
                // DataHolder here and Status at code 11 are the two payload types that come from
                // outside the wearable internal package. They are still read through their own
                // CREATOR in the same way.
                DataHolder dataHolder = (DataHolder) ParcelHelper.createParcelable(dataIn, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onDataChanged(dataHolder);
                break;
            case 6:
                zzdn zzdnValue = (zzdn) ParcelHelper.createParcelable(dataIn, zzdn.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onCapabilityInfo(zzdnValue);
                break;
            case 7:
                zzhw zzhwValue = (zzhw) ParcelHelper.createParcelable(dataIn, zzhw.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onPowerState(zzhwValue);
                break;
            case 8:
                zzez zzezValue = (zzez) ParcelHelper.createParcelable(dataIn, zzez.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onCapabilityAdded(zzezValue);
                break;
            case 9:
                zzfb zzfbValue = (zzfb) ParcelHelper.createParcelable(dataIn, zzfb.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onRpcResult(zzfbValue);
                break;
            case 10:
                zzep zzepValue = (zzep) ParcelHelper.createParcelable(dataIn, zzep.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onNodeMessage(zzepValue);
                break;
            case 11:
                Status status = (Status) ParcelHelper.createParcelable(dataIn, Status.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onStatusResult(status);
                break;
            case 12:
                zzia zziaValue = (zzia) ParcelHelper.createParcelable(dataIn, zzia.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onSubscriptionChanged(zziaValue);
                break;
            case 13:
                zzen zzenValue = (zzen) ParcelHelper.createParcelable(dataIn, zzen.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onChannelEvent(zzenValue);
                break;
            case 14:
                zzhg zzhgValue = (zzhg) ParcelHelper.createParcelable(dataIn, zzhg.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onSyncResult(zzhgValue);
                break;
            case 15:
                zzcd zzcdValue = (zzcd) ParcelHelper.createParcelable(dataIn, zzcd.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onPeerConnected(zzcdValue);
                break;
            case 16:
                // Codes 15 and 16 carry the same zzcd type but reach different handlers, so the
                // code alone selects the method, not the payload type.
                zzcd zzcd2 = (zzcd) ParcelHelper.createParcelable(dataIn, zzcd.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onPeerDisconnected(zzcd2);
                break;
            case 17:
                zzdz zzdzValue = (zzdz) ParcelHelper.createParcelable(dataIn, zzdz.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onAssetReceived(zzdzValue);
                break;
            case 18:
                zzeb zzebValue = (zzeb) ParcelHelper.createParcelable(dataIn, zzeb.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onDataDeleted(zzebValue);
                break;
            case 19:
                zzbx zzbxValue = (zzbx) ParcelHelper.createParcelable(dataIn, zzbx.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onCapabilityResult(zzbxValue);
                break;
            case 20:
                zzbz zzbzValue = (zzbz) ParcelHelper.createParcelable(dataIn, zzbz.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onDataReceived(zzbzValue);
                break;
            // There is no case 21, so a transaction with that code returns false from default and
            // no handler runs.
            case 22:
                zzdx zzdxValue = (zzdx) ParcelHelper.createParcelable(dataIn, zzdx.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onEventUpdate(zzdxValue);
                break;
            case 23:
                zzdr zzdrValue = (zzdr) ParcelHelper.createParcelable(dataIn, zzdr.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onCapabilityRemoved(zzdrValue);
                break;
            // Codes 24 and 25 likewise have no case and are declined.
            case 26:
                zzh zzhValue = (zzh) ParcelHelper.createParcelable(dataIn, zzh.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onAppConnected(zzhValue);
                break;
            case 27:
                zzhq zzhqValue = (zzhq) ParcelHelper.createParcelable(dataIn, zzhq.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onTopologyChanged(zzhqValue);
                break;
            case 28:
                zzee zzeeValue = (zzee) ParcelHelper.createParcelable(dataIn, zzee.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onConnectedNodes(zzeeValue);
                break;
            case 29:
                zzei zzeiValue = (zzei) ParcelHelper.createParcelable(dataIn, zzei.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onMessageSent(zzeiValue);
                break;
            case 30:
                zzeg zzegValue = (zzeg) ParcelHelper.createParcelable(dataIn, zzeg.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onNodeDisconnected(zzegValue);
                break;
            // Codes 31 to 33 have no case and are declined.
            case 34:
                zzhu zzhuValue = (zzhu) ParcelHelper.createParcelable(dataIn, zzhu.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onPeerEvent(zzhuValue);
                break;
            case 35:
                zzet zzetValue = (zzet) ParcelHelper.createParcelable(dataIn, zzet.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onCapabilityChanged(zzetValue);
                break;
            case 36:
                zzhk zzhkValue = (zzhk) ParcelHelper.createParcelable(dataIn, zzhk.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onTransferStarted(zzhkValue);
                break;
            case 37:
                zzej zzejValue = (zzej) ParcelHelper.createParcelable(dataIn, zzej.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onMessageError(zzejValue);
                break;
            case 38:
                zzch zzchValue = (zzch) ParcelHelper.createParcelable(dataIn, zzch.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onChannelInput(zzchValue);
                break;
            case 39:
                zzfd zzfdValue = (zzfd) ParcelHelper.createParcelable(dataIn, zzfd.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onPeerTimeout(zzfdValue);
                break;
            case 40:
                zzp zzpValue = (zzp) ParcelHelper.createParcelable(dataIn, zzp.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onAppVisibility(zzpValue);
                break;
            case 41:
                zzdt zzdtValue = (zzdt) ParcelHelper.createParcelable(dataIn, zzdt.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onChannelOpened(zzdtValue);
                break;
            case 42:
                zzdv zzdvValue = (zzdv) ParcelHelper.createParcelable(dataIn, zzdv.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onChannelClosed(zzdvValue);
                break;
            case 43:
                zzfh zzfhValue = (zzfh) ParcelHelper.createParcelable(dataIn, zzfh.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onNodeInfo(zzfhValue);
                break;
            // Codes 44 and 45 have no case and are declined.
            case 46:
                zzu zzuValue = (zzu) ParcelHelper.createParcelable(dataIn, zzu.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onConnectionStatus(zzuValue);
                break;
            case 47:
                zzff zzffValue = (zzff) ParcelHelper.createParcelable(dataIn, zzff.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onNodeConnected(zzffValue);
                break;
            case 48:
                zzex zzexValue = (zzex) ParcelHelper.createParcelable(dataIn, zzex.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onMessageReceivedFrom(zzexValue);
                break;
            case 49:
                zzfj zzfjValue = (zzfj) ParcelHelper.createParcelable(dataIn, zzfj.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onNodeRemoved(zzfjValue);
                break;
            // 50 is the highest handled code; any larger code, as well as zero or a negative one,
            // reaches default.
            case 50:
                zzev zzevValue = (zzev) ParcelHelper.createParcelable(dataIn, zzev.CREATOR);
                ParcelHelper.enforceNoDataAvail(dataIn);
                onTransferProgress(zzevValue);
                break;
            // Returning false here skips writeNoException, so nothing is written to dataOut for an
            // unhandled code.
            default:
                return false;
        }
        // Reached only when a handler returns normally. If reading, the check or the handler
        // throws, the exception leaves this method first and no reply marker is written. Writing
        // it lets a caller reading the reply with readException see success.
        dataOut.writeNoException();
        // true tells the caller the code was recognized and processed.
        return true;
    }
}
