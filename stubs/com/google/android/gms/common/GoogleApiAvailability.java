package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Stand-in for Google Play services' GoogleApiAvailability: the dialog that explains a connection
 * error code to the user.
 */
public class GoogleApiAvailability {
   private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

   public static GoogleApiAvailability getInstance() {
      return INSTANCE;
   }

   /**
    * Always returns a plain dialog with an OK button, even for SUCCESS; Google Play services
    * returns null for SUCCESS.
    */
   public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
      return new AlertDialog.Builder(activity)
            .setMessage("Google Play services could not connect (error " + errorCode + ").")
            .setPositiveButton(android.R.string.ok, null)
            .create();
   }
}
