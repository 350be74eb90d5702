/*
 * Click handler for the dialog that explains location access. It closes the dialog and then asks
 * the system for fine location permission on behalf of MapsActivity.
 */
package com.alsatix.android.alsatix.activities;

import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

class LocationPermissionClickListener implements View.OnClickListener {
   final MapsActivity activity;
   final CustomDialog dialog;

   LocationPermissionClickListener(MapsActivity activity, CustomDialog dialog) {
      super();
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.dismiss();
      String[] permissions = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION};
      // The user's answer returns to MapsActivity's permission-result callback with request code
      // 107, so the code checked there has to match this one.
      ActivityCompat.requestPermissions(this.activity, permissions, 107);
   }
}
