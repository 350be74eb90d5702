package com.google.android.gms.maps.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Stand-in for Google Play services' map view delegate interface (the remote map view that
 * MapViewDelegateProxy talks to): lifecycle, its view, and the map-ready callback.
 */
public interface IMapViewDelegate extends IInterface {
   /** The binder's own delegate when it is in this process, else a MapViewDelegateProxy to it. */
   static IMapViewDelegate asInterface(IBinder binder) {
      if (binder == null) {
         return null;
      }
      IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IMapViewDelegate");
      return local instanceof IMapViewDelegate ? (IMapViewDelegate) local : new MapViewDelegateProxy(binder);
   }

   void onCreate(Bundle savedState) throws RemoteException;

   void onResume() throws RemoteException;

   void onPause() throws RemoteException;

   void onDestroy() throws RemoteException;

   void onLowMemory() throws RemoteException;

   IObjectWrapper getView() throws RemoteException;

   void getMapAsync(IOnMapReadyCallback callback) throws RemoteException;
}
