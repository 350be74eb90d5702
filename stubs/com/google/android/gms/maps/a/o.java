package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Google Play services' animation options parcelable that the proxy s sends with an
 * animated camera update: the animation's duration in milliseconds.
 */
public final class o implements Parcelable {
   public final int a;

   public o(int durationMs) {
      this.a = durationMs;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel out, int flags) {
      out.writeInt(a);
   }

   public static final Creator<o> CREATOR = new Creator<o>() {
      @Override
      public o createFromParcel(Parcel in) {
         return new o(in.readInt());
      }

      @Override
      public o[] newArray(int size) {
         return new o[size];
      }
   };
}
