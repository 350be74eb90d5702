package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's FirebaseApp (Firebase is not served here): the application context that
 * the Firebase stand-ins keep their state in, that of the application running in this process.
 */
public final class FirebaseApp {
   private final Context context;

   private FirebaseApp(Context context) {
      this.context = context;
   }

   /**
    * Needs no earlier initialization here, while Firebase's getInstance throws until the default
    * app has been initialized.
    */
   public static FirebaseApp getInstance() {
      try {
         Object application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
         if (application == null) {
            throw new IllegalStateException("No application is running in this process.");
         }
         return new FirebaseApp((Context) application);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }

   public Context getApplicationContext() {
      return context;
   }
}
