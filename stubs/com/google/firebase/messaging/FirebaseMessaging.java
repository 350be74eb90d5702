package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Firebase's FirebaseMessaging (Firebase and its servers are not on these machines):
 * keeps the topics that the app subscribes to in its preferences.
 */
public final class FirebaseMessaging {
   static final String PREFERENCES = "com.google.firebase.messaging";
   static final String TOPICS = "topics";
   private final Context context;

   private FirebaseMessaging(Context context) {
      this.context = context;
   }

   public static FirebaseMessaging getInstance() {
      return new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
   }

   /**
    * Any topic string is kept here, while Firebase refuses a topic name outside its allowed
    * pattern with IllegalArgumentException.
    */
   public void subscribeToTopic(String topic) {
      synchronized (FirebaseMessaging.class) {
         SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
         Set<String> topics = new HashSet<>(preferences.getStringSet(TOPICS, new HashSet<String>()));
         if (topics.add(topic)) {
            preferences.edit().putStringSet(TOPICS, topics).apply();
            Log.i("FirebaseMessaging", "Subscribed to topic " + topic);
         }
      }
   }
}
