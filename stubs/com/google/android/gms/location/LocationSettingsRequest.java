package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Google Play services' LocationSettingsRequest: the requests whose settings are checked. */
public final class LocationSettingsRequest {
   final List<LocationRequest> requests;

   LocationSettingsRequest(List<LocationRequest> requests) {
      this.requests = Collections.unmodifiableList(new ArrayList<>(requests));
   }

   public static final class Builder {
      private final List<LocationRequest> requests = new ArrayList<>();

      public Builder addLocationRequest(LocationRequest request) {
         requests.add(request);
         return this;
      }

      /** There is no settings dialog here that could be shown. */
      public Builder setAlwaysShow(boolean show) {
         return this;
      }

      public LocationSettingsRequest build() {
         return new LocationSettingsRequest(requests);
      }
   }
}
