/*
 * A MapView that tells a fragment implementing UserInteraction about touch-down and touch-up, and
 * posts a delayed refresh task once the camera settles. It handles touches only while touchActive
 * is set. ACTION_DOWN cancels any pending task. After ACTION_UP, each camera-target change seen in
 * computeScroll restarts a 250 ms timer, and a camera that has not moved gets a TouchUpRefreshTask
 * posted directly. getMapAsync receives a MapReadyListener at construction, and computeScroll does
 * nothing while map is null.
 */
package com.alsatix.android.alsatix.views.elements;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.alsatix.android.alsatix.fragments.MapFragment;

public class MyMapView extends MapView {

    GoogleMap map;
    /**
     * Set by setMapFragment. dispatchTouchEvent uses it and map whenever touchActive is true, so
     * both must be set before touch is turned on.
     */
    UserInteraction interaction;
    private boolean touchActive;
    /**
     * Set on ACTION_UP and cleared on ACTION_DOWN; computeScroll posts tasks only while it is set.
     */
    private boolean awaitingIdle;
    private Handler handler;
    /**
     * Starts at (0, 0) and holds the last camera target seen, for detecting movement.
     */
    private LatLng lastCameraTarget;

    public MyMapView(Context context) {
        super(context);
        initialize();
    }

    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize(){
        touchActive = false;
        awaitingIdle = false;
        // Created on the constructing thread, so posted tasks run on that thread's looper.
        handler = new Handler();
        lastCameraTarget = new LatLng(0,0);

        getMapAsync(new MapReadyListener(this));
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if(map != null) {
            if (awaitingIdle) {
                // Each change of camera target restarts the 250 ms timer, so the task runs only once
                // the target has stayed put for 250 ms.
                if (!lastCameraTarget.equals(map.getCameraPosition().target)) {
                    lastCameraTarget = map.getCameraPosition().target;
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new CameraSettledRefreshTask(this), 250);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if(touchActive) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    awaitingIdle = true;
                    interaction.onTouchUp();

                    // If the camera has not moved, computeScroll will never post, so the task is
                    // posted here instead.
                    if (lastCameraTarget.equals(map.getCameraPosition().target))
                    {
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new TouchUpRefreshTask(this), 250);
                    }
                    break;

                case MotionEvent.ACTION_DOWN:
                    awaitingIdle = false;
                    handler.removeCallbacksAndMessages(null);
                    interaction.onTouchDown();
                    break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * A fragment that does not implement UserInteraction fails the cast with a ClassCastException
     * naming the fragment.
     */
    public void setMapFragment(MapFragment fragment){
        try {
            interaction = (UserInteraction) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString()
                    + " must implement UserInteraction");
        }
    }

    public void setTouchActive(boolean active) {
        this.touchActive = active;
    }

    public interface UserInteraction {
        void onTouchDown();
        void onTouchUp();
        void onCameraIdle();
    }
}
