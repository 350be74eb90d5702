package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's FirebaseInstanceIdService: started with the token event when
 * FirebaseInstanceId makes a new token, it calls onTokenRefresh.
 */
public class FirebaseInstanceIdService extends Service {
   static final String ACTION = "com.google.firebase.INSTANCE_ID_EVENT";

   public void onTokenRefresh() {
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      if (intent != null && ACTION.equals(intent.getAction())) {
         onTokenRefresh();
      }
      stopSelfResult(startId);
      return START_NOT_STICKY;
   }

   @Override
   public IBinder onBind(Intent intent) {
      return null;
   }
}
