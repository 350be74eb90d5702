package com.crashlytics.android.answers;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Answers kit (not served here; its host is an analytics service): logs each
 * event through android.util.Log.
 */
public class Answers extends Kit {
   static final String TAG = "Answers";
   private static Answers instance;

   @Override
   protected void onStart(Context context) {
      instance = this;
   }

   /** The kit that Fabric started; a kit of its own when Fabric has not started one. */
   public static synchronized Answers getInstance() {
      if (instance == null) {
         instance = new Answers();
      }
      return instance;
   }

   private void log(AnswersEvent<?> event) {
      Log.i(TAG, event.toString());
   }

   public void logContentView(ContentViewEvent event) {
      log(event);
   }

   public void logAddToCart(AddToCartEvent event) {
      log(event);
   }

   public void logPurchase(PurchaseEvent event) {
      log(event);
   }

   public void logCustom(CustomEvent event) {
      log(event);
   }

   public void logInvite(InviteEvent event) {
      log(event);
   }

   public void logSignUp(SignUpEvent event) {
      log(event);
   }
}
