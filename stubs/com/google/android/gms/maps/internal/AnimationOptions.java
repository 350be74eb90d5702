package com.google.android.gms.maps.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Google Play services' animation options parcelable that GoogleMapDelegateProxy
 * sends with an animated camera update: the animation's duration in milliseconds.
 */
public final class AnimationOptions implements Parcelable {
   public final int durationMs;

   public AnimationOptions(int durationMs) {
      this.durationMs = durationMs;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel out, int flags) {
      out.writeInt(durationMs);
   }

   public static final Creator<AnimationOptions> CREATOR = new Creator<AnimationOptions>() {
      @Override
      public AnimationOptions createFromParcel(Parcel in) {
         return new AnimationOptions(in.readInt());
      }

      @Override
      public AnimationOptions[] newArray(int size) {
         return new AnimationOptions[size];
      }
   };
}
