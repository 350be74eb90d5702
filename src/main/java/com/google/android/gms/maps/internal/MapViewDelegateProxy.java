/*
 * Forwards the map view's lifecycle and setup calls across a binder, each as a transaction with
 * its own fixed code, and wraps the returned view in an IObjectWrapper.
 */
package com.google.android.gms.maps.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import com.google.android.gms.internal.maps.BaseProxy;
import com.google.android.gms.internal.maps.ParcelCodec;

/**
 * Binder proxy for the map view delegate. The lifecycle calls below send no arguments, only their
 * transaction code.
 */
public final class MapViewDelegateProxy extends BaseProxy implements IMapViewDelegate {
   MapViewDelegateProxy(IBinder binder) {
      super(binder, "com.google.android.gms.maps.internal.IMapViewDelegate");
   }

   @Override
   public final IObjectWrapper getView() throws RemoteException {
      // Code 8; the reply is recycled only after the binder has been read from it.
      Parcel reply = this.transactForReply(8, this.obtainData());
      // The view comes back as a strong binder converted to an IObjectWrapper.
      IObjectWrapper view = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
      reply.recycle();
      return view;
   }

   @Override
   public final void onCreate(Bundle bundle) throws RemoteException {
      Parcel data = this.obtainData();
      // The saved-state bundle is the only argument, sent with code 2.
      ParcelCodec.writeParcelable(data, bundle);
      this.transactWithoutResult(2, data);
   }

   @Override
   public final void onResume() throws RemoteException {
      // Codes 3 to 6 are resume, pause, destroy and low memory, each sent with an empty parcel.
      this.transactWithoutResult(3, this.obtainData());
   }

   @Override
   public final void onPause() throws RemoteException {
      this.transactWithoutResult(4, this.obtainData());
   }

   @Override
   public final void onDestroy() throws RemoteException {
      this.transactWithoutResult(5, this.obtainData());
   }

   @Override
   public final void onLowMemory() throws RemoteException {
      this.transactWithoutResult(6, this.obtainData());
   }

   @Override
   public final void getMapAsync(IOnMapReadyCallback callback) throws RemoteException {
      Parcel data = this.obtainData();
      // Code 9 with the callback's binder; the method returns nothing, and the map is delivered to
      // the callback.
      ParcelCodec.writeInterface(data, callback);
      this.transactWithoutResult(9, data);
   }
}
