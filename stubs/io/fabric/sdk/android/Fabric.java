package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Fabric (not served here; its host is a crash and analytics service): starts each
 * kit once and logs through android.util.Log.
 */
public final class Fabric {
   static final String TAG = "Fabric";
   private static final Map<Class<?>, Kit> KITS = new LinkedHashMap<>();

   private Fabric() {
   }

   public static synchronized void with(Context context, Kit... kits) {
      for (Kit kit : kits) {
         if (!KITS.containsKey(kit.getClass())) {
            KITS.put(kit.getClass(), kit);
            kit.onStart(context.getApplicationContext());
            Log.i(TAG, "Started " + kit.getClass().getSimpleName());
         }
      }
   }
}
