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
      // 1 is ACTION_UP; releasing the touch ends the long-press state.
      if(event.getAction() == 1) {
         Log.e(ProductActivity.TAG, "On Touch Up");
         this.activity.removeLongPressed = false;
      }

      // 2 is ACTION_MOVE. Event coordinates are relative to the view, so adding its left and top
      // puts them in the same space as bounds.
      if(event.getAction() == 2 && !this.bounds.contains(view.getLeft() + ((int)event.getX()), view.getTop() + ((int)event.getY()))) {
         Log.e(ProductActivity.TAG, "Outside bounds");
         this.activity.removeLongPressed = false;
      }

      // Returning false leaves the event to the view's own handling.
      return false;
   }
}
