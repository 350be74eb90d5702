package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Google Play services' MapView (Play services and its map renderer are not on these
 * machines): a plain view that draws where its GoogleMap's camera points and pans the camera as a
 * finger drags it (Web Mercator, 256 dp tiles). It hands the map to the callbacks of getMapAsync
 * once onCreate has run. Like a map renderer, it runs a frame after each change of the map, which
 * calls computeScroll.
 */
public class MapView extends FrameLayout {
   private final GoogleMap map = new GoogleMap(this);
   private final List<OnMapReadyCallback> pending = new ArrayList<>();
   private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
   private boolean created;
   private boolean framePending;
   private float lastX;
   private float lastY;

   public MapView(Context context) {
      this(context, null);
   }

   public MapView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public MapView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      setWillNotDraw(false);
      setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0));
      paint.setColor(Color.DKGRAY);
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
   }

   public void getMapAsync(OnMapReadyCallback callback) {
      pending.add(callback);
      if (created) {
         deliver();
      }
   }

   private void deliver() {
      post(() -> {
         List<OnMapReadyCallback> ready = new ArrayList<>(pending);
         pending.clear();
         for (OnMapReadyCallback callback : ready) {
            callback.onMapReady(map);
         }
      });
   }

   /** Runs one frame on the main thread's next turn, however many changes come before it. */
   void frame() {
      invalidate();
      if (!framePending) {
         framePending = true;
         post(() -> {
            framePending = false;
            computeScroll();
         });
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      if (!created) {
         return false;
      }
      // Only a one-finger drag moves the camera in this stub. The Play services map also zooms on
      // a pinch or a double tap, and it flings.
      if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
         CameraPosition camera = map.getCameraPosition();
         double worldSize = 256 * getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
         double x = (camera.target.longitude + 180) / 360 * worldSize - (event.getX() - lastX);
         double mercatorY = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(camera.target.latitude) / 2));
         double y = (Math.PI - mercatorY) / (2 * Math.PI) * worldSize - (event.getY() - lastY);
         double latitude = Math.toDegrees(2 * Math.atan(Math.exp(Math.PI - 2 * Math.PI * y / worldSize)) - Math.PI / 2);
         map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, x / worldSize * 360 - 180), camera.zoom));
      }
      else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
         // The frame in which the map settles after the finger leaves it.
         frame();
      }
      lastX = event.getX();
      lastY = event.getY();
      return true;
   }

   public void onCreate(Bundle savedInstanceState) {
      created = true;
      deliver();
   }

   public void onResume() {
      frame();
   }

   /**
    * This is an empty body in this stub. Play services pauses the map's rendering here.
    */
   public void onPause() {
   }

   public void onDestroy() {
      created = false;
      pending.clear();
   }

   /**
    * This is an empty body in this stub. Play services frees map memory here.
    */
   public void onLowMemory() {
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      CameraPosition camera = map.getCameraPosition();
      int[] padding = map.getPadding();
      canvas.drawText(String.format(Locale.US, "Map %.5f, %.5f (zoom %.0f)", camera.target.latitude,
            camera.target.longitude, camera.zoom), (padding[0] + getWidth() - padding[2]) / 2f,
            (padding[1] + getHeight() - padding[3]) / 2f, paint);
   }
}
