/*
 * Binder stub for a listener that is told when a publisher ad view has loaded. asInterface turns a
 * binder into such a listener, and dispatchTransaction unpacks incoming calls into
 * onPublisherAdViewLoaded.
 */
package droom.daro.db;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzbt;
import com.google.android.gms.ads.internal.client.zzbu;

import droom.daro.lib.dynamic.ObjectWrapper;

public abstract class PublisherAdViewLoadedListenerStub extends BinderStubBase implements PublisherAdViewLoadedListener {
   public static PublisherAdViewLoadedListener asInterface(IBinder binder) {
      // A null binder gives null, not a proxy.
      if (binder == null) {
         return null;
      } else {
         IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnPublisherAdViewLoadedListener");
         // If the binder's local interface already is a listener, it is used directly; otherwise
         // calls go through a proxy over the binder.
         return localInterface instanceof PublisherAdViewLoadedListener ? (PublisherAdViewLoadedListener)localInterface : new PublisherAdViewLoadedListenerProxy(binder);
      }
   }

   public PublisherAdViewLoadedListenerStub() {
      super("com.google.android.gms.ads.internal.formats.client.IOnPublisherAdViewLoadedListener");
   }

   @Override
   public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Only code 1 is handled here; every other code returns false.
      if (code != 1) {
         return false;
      }
      // The two binders must be read in the order they were written: the ad view first, then the
      // wrapped object.
      zzbu adView = zzbt.zzY(data.readStrongBinder());
      ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
      ParcelHelper.enforceNoDataAvail(data);
      this.onPublisherAdViewLoaded(adView, wrapper);
      reply.writeNoException();
      return true;
   }
}
