package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's FirebaseMessagingService (Firebase and its servers are not on these
 * machines): started with the messaging event and the message in its extras, as the host does, it
 * calls onMessageReceived.
 */
public class FirebaseMessagingService extends Service {
   static final String ACTION = "com.google.firebase.MESSAGING_EVENT";

   public void onMessageReceived(RemoteMessage message) {
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      if (intent != null && ACTION.equals(intent.getAction())) {
         onMessageReceived(new RemoteMessage(intent.getExtras()));
      }
      stopSelfResult(startId);
      return START_NOT_STICKY;
   }

   @Override
   public IBinder onBind(Intent intent) {
      return null;
   }
}
