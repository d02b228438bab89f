/*
 * Parcelable creator that reads a field-tagged parcel object into a zzbho, taking a file
 * descriptor, three booleans and a long by field id.
 */
package droom.daro.db;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzbho;

import droom.daro.lib.parcel.ParcelReader;

public final class ParcelCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      // Gets the end position of this object's payload; the loop reads field headers until the
      // parcel position reaches it.
      int end = ParcelReader.validateObjectHeader(parcel);
      ParcelFileDescriptor descriptor = null;
      long field5Value = 0L;
      boolean field3Flag = false;
      boolean field4Flag = false;
      boolean field6Flag = false;

      // Fields may arrive in any order. A repeated id overwrites the earlier value, and absent
      // fields keep null, false or 0.
      while(parcel.dataPosition() < end) {
         int header = ParcelReader.readHeader(parcel);
         switch(ParcelReader.getFieldId(header)) {
         case 2:
            descriptor = ParcelReader.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
            break;
         case 3:
            field3Flag = ParcelReader.readBoolean(parcel, header);
            break;
         case 4:
            field4Flag = ParcelReader.readBoolean(parcel, header);
            break;
         case 5:
            field5Value = ParcelReader.readLong(parcel, header);
            break;
         case 6:
            field6Flag = ParcelReader.readBoolean(parcel, header);
            break;
         default:
            // Unknown ids are skipped instead of failing the whole read.
            ParcelReader.skipUnknownField(parcel, header);
         }
      }

      ParcelReader.ensureAtEnd(parcel, end);
      // The constructor takes the descriptor, field 3, field 4, the long from field 5 and then
      // field 6, in that order.
      return new zzbho(descriptor, field3Flag, field4Flag, field5Value, field6Flag);
   }

   @Override
   public final Object[] newArray(int size) {
      return new zzbho[size];
   }
}
