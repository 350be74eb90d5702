/*
 * Consumes every touch on the view it is attached to by returning true, so that view reports each
 * touch as handled.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.MotionEvent;
import android.view.View;

class MapTouchListener implements View.OnTouchListener {
    final MapFragment mapFragment;

    MapTouchListener(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public boolean onTouch(View overlay, MotionEvent event) {
        return true;
    }
}
