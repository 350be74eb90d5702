package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit (not served here; its host is a crash-reporting service):
 * logs messages and exceptions through android.util.Log, tagged with the user that is set.
 */
public class Crashlytics extends Kit {
   static final String TAG = "Crashlytics";
   private static String userIdentifier;
   private static String userEmail;
   private static String userName;

   @Override
   protected void onStart(Context context) {
   }

   public static void log(int priority, String tag, String msg) {
      Log.println(priority, tag, msg);
   }

   public static void logException(Throwable throwable) {
      // Only writes to logcat, with the user fields that were set (null if never set); Crashlytics
      // itself records the throwable as a non-fatal issue in the crash report it uploads.
      Log.e(TAG, "Non-fatal exception (user " + userIdentifier + ", " + userName + ", " + userEmail + ")", throwable);
   }

   public static void setUserIdentifier(String identifier) {
      userIdentifier = identifier;
   }

   public static void setUserEmail(String email) {
      userEmail = email;
   }

   public static void setUserName(String name) {
      userName = name;
   }
}
