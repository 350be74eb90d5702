package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Play services' AutocompletePredictionBuffer: the predictions of one query. */
public final class AutocompletePredictionBuffer implements Result {
   private final Status status;
   private List<AutocompletePrediction> predictions;

   AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
      this.status = status;
      this.predictions = predictions;
   }

   @Override
   public Status getStatus() {
      return status;
   }

   public int getCount() {
      return predictions.size();
   }

   public AutocompletePrediction get(int position) {
      return predictions.get(position);
   }

   /** Frees the predictions; the buffer is empty afterwards. */
   public void release() {
      predictions = new ArrayList<>();
   }
}
