package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' PendingResult: the answer of a call whose work is done, handed
 * to the callback on the main thread unless the call is cancelled first.
 */
public class PendingResult<R extends Result> {
   private final R result;
   private volatile boolean canceled;

   public PendingResult(R result) {
      this.result = result;
   }

   public void setResultCallback(final ResultCallback<? super R> callback) {
      new Handler(Looper.getMainLooper()).post(() -> {
         if (!canceled) {
            callback.onResult(result);
         }
      });
   }

   public void cancel() {
      canceled = true;
   }
}
