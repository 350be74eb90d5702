package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

/**
 * Stand-in for Firebase's FirebaseInstanceId (Firebase and its servers are not on these
 * machines): the token is made on the device from random bytes and kept in the app's
 * preferences. A new token is announced to the app's FirebaseInstanceIdService.
 */
public final class FirebaseInstanceId {
   static final String PREFERENCES = "com.google.firebase.iid";
   static final String TOKEN = "token";
   private final Context context;

   private FirebaseInstanceId(Context context) {
      this.context = context;
   }

   public static FirebaseInstanceId getInstance() {
      return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
   }

   private static String random(SecureRandom random, int length) {
      byte[] bytes = new byte[length];
      random.nextBytes(bytes);
      return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
   }

   /**
    * Returns a token at once, made on the device when none is stored, while Firebase's getToken
    * gives null until its servers have issued one.
    */
   public String getToken() {
      String token;
      synchronized (FirebaseInstanceId.class) {
         SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
         token = preferences.getString(TOKEN, null);
         if (token != null) {
            return token;
         }
         SecureRandom random = new SecureRandom();
         token = random(random, 8) + ":" + random(random, 105);
         preferences.edit().putString(TOKEN, token).apply();
      }
      try {
         context.startService(new Intent(FirebaseInstanceIdService.ACTION).setPackage(context.getPackageName()));
      } catch (IllegalStateException | SecurityException e) {
         Log.w("FirebaseInstanceId", "Token refresh not delivered", e);
      }
      return token;
   }
}
