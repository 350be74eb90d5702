package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Google Play services' CameraPosition (Play services is not on these machines): the
 * map camera's target and zoom.
 */
public final class CameraPosition implements Parcelable {
   public final LatLng target;
   /**
    * This stub has no tilt or bearing. Play services' CameraPosition also carries them and
    * compares them in equals.
    */
   public final float zoom;

   public CameraPosition(LatLng target, float zoom) {
      this.target = target;
      this.zoom = zoom;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof CameraPosition && target.equals(((CameraPosition) o).target)
            && Float.compare(zoom, ((CameraPosition) o).zoom) == 0;
   }

   @Override
   public int hashCode() {
      return target.hashCode() * 31 + Float.hashCode(zoom);
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel out, int flags) {
      target.writeToParcel(out, flags);
      out.writeFloat(zoom);
   }

   public static final Creator<CameraPosition> CREATOR = new Creator<CameraPosition>() {
      @Override
      public CameraPosition createFromParcel(Parcel in) {
         return new CameraPosition(LatLng.CREATOR.createFromParcel(in), in.readFloat());
      }

      @Override
      public CameraPosition[] newArray(int size) {
         return new CameraPosition[size];
      }
   };
}
