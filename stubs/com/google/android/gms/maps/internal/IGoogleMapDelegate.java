package com.google.android.gms.maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for Google Play services' map delegate interface (the remote map that
 * GoogleMapDelegateProxy talks to): camera, my-location layer, UI settings, padding and the
 * map-loaded callback.
 */
public interface IGoogleMapDelegate extends IInterface {
   /** The binder's own delegate when it is in this process, else a GoogleMapDelegateProxy to it. */
   static IGoogleMapDelegate asInterface(IBinder binder) {
      if (binder == null) {
         return null;
      }
      IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
      return local instanceof IGoogleMapDelegate ? (IGoogleMapDelegate) local : new GoogleMapDelegateProxy(binder);
   }

   CameraPosition getCameraPosition() throws RemoteException;

   void moveCamera(IObjectWrapper cameraUpdate) throws RemoteException;

   void animateCamera(IObjectWrapper cameraUpdate) throws RemoteException;

   void animateCameraWithOptions(IObjectWrapper cameraUpdate, AnimationOptions options) throws RemoteException;

   boolean isMyLocationEnabled() throws RemoteException;

   void setMyLocationEnabled(boolean enabled) throws RemoteException;

   IUiSettingsDelegate getUiSettings() throws RemoteException;

   void setPadding(int left, int top, int right, int bottom) throws RemoteException;

   void setOnMapLoadedCallback(IOnMapLoadedCallback callback) throws RemoteException;
}
