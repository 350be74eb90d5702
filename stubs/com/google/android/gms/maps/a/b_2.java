package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for Google Play services' map delegate interface (the remote map that the proxy s
 * talks to): camera, my-location layer, UI settings, padding and the map-loaded callback.
 */
public interface b_2 extends IInterface {
   /** The binder's own delegate when it is in this process, else a proxy s to it. */
   static b_2 a(IBinder binder) {
      if (binder == null) {
         return null;
      }
      IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
      return local instanceof b_2 ? (b_2) local : new s(binder);
   }

   CameraPosition qa() throws RemoteException;

   void m(IObjectWrapper cameraUpdate) throws RemoteException;

   void x(IObjectWrapper cameraUpdate) throws RemoteException;

   void a(IObjectWrapper cameraUpdate, o options) throws RemoteException;

   boolean ma() throws RemoteException;

   void k(boolean enabled) throws RemoteException;

   d_2 Fa() throws RemoteException;

   void a(int left, int top, int right, int bottom) throws RemoteException;

   void a(g_2 listener) throws RemoteException;
}
