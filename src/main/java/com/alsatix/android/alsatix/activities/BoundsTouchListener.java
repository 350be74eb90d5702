package com.alsatix.android.alsatix.activities;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class BoundsTouchListener implements View.OnTouchListener {
   final ProductActivity activity;
   final Rect bounds;

   BoundsTouchListener(ProductActivity activity, Rect bounds) {
      super();
      this.activity = activity;
      this.bounds = bounds;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      Log.e(ProductActivity.TAG, "On Touch");
      // Releasing the touch ends the long-press state.
      if(event.getAction() == MotionEvent.ACTION_UP) {
         Log.e(ProductActivity.TAG, "On Touch Up");
         this.activity.removeLongPressed = false;
      }

      // Event coordinates are relative to the view, so adding its left and top
      // puts them in the same space as bounds.
      if(event.getAction() == MotionEvent.ACTION_MOVE && !this.bounds.contains(view.getLeft() + ((int)event.getX()), view.getTop() + ((int)event.getY()))) {
         Log.e(ProductActivity.TAG, "Outside bounds");
         this.activity.removeLongPressed = false;
      }

      // Returning false leaves the event to the view's own handling.
      return false;
   }
}
