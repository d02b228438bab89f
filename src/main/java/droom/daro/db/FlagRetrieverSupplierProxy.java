/*
 * Client-side binder proxy that sends a flag retriever to the remote side as transaction code 1.
 */
package droom.daro.db;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class FlagRetrieverSupplierProxy extends BinderProxyBase implements IInterface {
   public FlagRetrieverSupplierProxy(IBinder binder) {
      super(binder, "com.google.android.gms.ads.internal.flags.IFlagRetrieverSupplierProxy");
   }

   public final void requestFlags(FlagRetriever retriever) throws RemoteException {
      Parcel parcel = this.obtainParcel();
      // The retriever is written as an interface reference, so the remote side can call back into
      // it.
      ParcelHelper.writeStrongInterface(parcel, retriever);
      this.sendTransaction(1, parcel);
   }
}
