package com.google.android.gms.internal.maps;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Google Play services' parcel helper: booleans as ints, parcelables behind a
 * presence flag (0 for null), interfaces as their binders.
 */
public final class ParcelCodec {
   private ParcelCodec() {
   }

   public static void writeBoolean(Parcel parcel, boolean value) {
      parcel.writeInt(value ? 1 : 0);
   }

   public static boolean readBoolean(Parcel parcel) {
      return parcel.readInt() != 0;
   }

   public static void writeParcelable(Parcel parcel, Parcelable value) {
      if (value == null) {
         parcel.writeInt(0);
         return;
      }
      parcel.writeInt(1);
      value.writeToParcel(parcel, 0);
   }

   public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
      return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
   }

   public static void writeInterface(Parcel parcel, IInterface value) {
      parcel.writeStrongBinder(value == null ? null : value.asBinder());
   }
}
