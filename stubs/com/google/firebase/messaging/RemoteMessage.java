package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's RemoteMessage (Firebase and its servers are not on these machines): a
 * message as the host hands it over in an intent's extras, its sender in "from" and its data in
 * the other string extras.
 */
public final class RemoteMessage {
   private final Bundle bundle;
   private Map<String, String> data;

   public RemoteMessage(Bundle bundle) {
      this.bundle = bundle == null ? new Bundle() : bundle;
   }

   public String getFrom() {
      return bundle.getString("from");
   }

   public synchronized Map<String, String> getData() {
      if (data == null) {
         Map<String, String> map = new HashMap<>();
         for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals("from") && !key.equals("message_type")
                  && !key.equals("collapse_key") && !key.startsWith("google.") && !key.startsWith("gcm.")) {
               map.put(key, (String) value);
            }
         }
         data = Collections.unmodifiableMap(map);
      }
      return data;
   }
}
