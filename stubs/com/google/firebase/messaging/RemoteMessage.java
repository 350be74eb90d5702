package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's RemoteMessage (Firebase and its servers are not on these machines): a
 * message as the host hands it over in an intent's extras, its sender in "from" and its data in
 * the other string extras.
 */
public final class RemoteMessage {
   private final Bundle bundle;

   public RemoteMessage(Bundle bundle) {
      this.bundle = bundle == null ? new Bundle() : bundle;
   }

   public String getFrom() {
      return bundle.getString("from");
   }

   /**
    * Only "from" is dropped here, while Firebase also drops its reserved keys, such as those
    * starting with "google.".
    */
   public Map<String, String> getData() {
      Map<String, String> data = new HashMap<>();
      for (String key : bundle.keySet()) {
         Object value = bundle.get(key);
         if (value instanceof String && !key.equals("from")) {
            data.put(key, (String) value);
         }
      }
      return data;
   }
}
