package com.google.android.gms.maps.a;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Stand-in for Google Play services' map view delegate interface (the remote map view that the
 * proxy t talks to): lifecycle, its view, and the map-ready callback.
 */
public interface c_2 extends IInterface {
   /** The binder's own delegate when it is in this process, else a proxy t to it. */
   static c_2 a(IBinder binder) {
      if (binder == null) {
         return null;
      }
      IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IMapViewDelegate");
      return local instanceof c_2 ? (c_2) local : new t(binder);
   }

   void e(Bundle savedState) throws RemoteException;

   void onResume() throws RemoteException;

   void onPause() throws RemoteException;

   void onDestroy() throws RemoteException;

   void onLowMemory() throws RemoteException;

   IObjectWrapper getView() throws RemoteException;

   void a(i callback) throws RemoteException;
}
