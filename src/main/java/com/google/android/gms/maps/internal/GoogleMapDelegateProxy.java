/*
 * Turns each map call into a binder transaction. Arguments go into a parcel from obtainData and
 * are sent with the code for that call; any reply parcel is read and then recycled. Calls without
 * a result use transactWithoutResult and return nothing.
 */
package com.google.android.gms.maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;

import com.google.android.gms.internal.maps.BaseProxy;
import com.google.android.gms.internal.maps.ParcelCodec;

/**
 * Binder proxy for the map delegate. Each method writes its arguments in a fixed order and sends
 * the transaction code the remote side expects, so both the order and the codes must stay as they
 * are.
 */
public final class GoogleMapDelegateProxy extends BaseProxy implements IGoogleMapDelegate {
   GoogleMapDelegateProxy(IBinder binder) {
      super(binder, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
   }

   @Override
   public final IUiSettingsDelegate getUiSettings() throws RemoteException {
      // Code 25 with no arguments; the reply holds a binder for the settings delegate.
      Parcel reply = this.transactForReply(25, this.obtainData());
      IBinder binder = reply.readStrongBinder();
      IUiSettingsDelegate uiSettings;
      // A null binder in the reply gives a null result rather than a wrapper.
      if(binder == null) {
         uiSettings = null;
      }
      else {
         // Within the same process the local object is used directly; otherwise the binder is
         // wrapped in a UiSettingsDelegateProxy.
         IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
         uiSettings = local instanceof IUiSettingsDelegate ? (IUiSettingsDelegate)local : new UiSettingsDelegateProxy(binder);
      }

      // The reply is recycled only after the binder has been read from it.
      reply.recycle();
      return uiSettings;
   }

   @Override
   public final void animateCameraWithOptions(IObjectWrapper wrapper, AnimationOptions options) throws RemoteException {
      // Writes the camera update wrapper and then the options; code 6 differs from plain
      // animateCamera's code 5 only by carrying the options.
      Parcel data = this.obtainData();
      ParcelCodec.writeInterface(data, wrapper);
      ParcelCodec.writeParcelable(data, options);
      this.transactWithoutResult(6, data);
   }

   @Override
   public final void moveCamera(IObjectWrapper wrapper) throws RemoteException {
      // Code 4 moves the camera at once; animateCamera below sends the same single argument with
      // code 5.
      Parcel data = this.obtainData();
      ParcelCodec.writeInterface(data, wrapper);
      this.transactWithoutResult(4, data);
   }

   @Override
   public final void animateCamera(IObjectWrapper wrapper) throws RemoteException {
      Parcel data = this.obtainData();
      ParcelCodec.writeInterface(data, wrapper);
      this.transactWithoutResult(5, data);
   }

   @Override
   public final boolean isMyLocationEnabled() throws RemoteException {
      // Code 21 reads back the flag that setMyLocationEnabled sets with code 22.
      Parcel reply = this.transactForReply(21, this.obtainData());
      boolean result = ParcelCodec.readBoolean(reply);
      reply.recycle();
      return result;
   }

   @Override
   public final CameraPosition getCameraPosition() throws RemoteException {
      Parcel reply = this.transactForReply(1, this.obtainData());
      // Code 1; the position is rebuilt from the reply with CameraPosition's creator before the
      // reply is recycled.
      CameraPosition position = ParcelCodec.readParcelable(reply, CameraPosition.CREATOR);
      reply.recycle();
      return position;
   }

   @Override
   public final void setPadding(int left, int top, int right, int bottom) throws RemoteException {
      Parcel data = this.obtainData();
      // The remote side reads these in this exact order: left, top, right, bottom.
      data.writeInt(left);
      data.writeInt(top);
      data.writeInt(right);
      data.writeInt(bottom);
      // Code 39 is sent after the four ints.
      this.transactWithoutResult(39, data);
   }

   @Override
   public final void setMyLocationEnabled(boolean enabled) throws RemoteException {
      Parcel data = this.obtainData();
      ParcelCodec.writeBoolean(data, enabled);
      this.transactWithoutResult(22, data);
   }

   @Override
   public final void setOnMapLoadedCallback(IOnMapLoadedCallback listener) throws RemoteException {
      Parcel data = this.obtainData();
      // Code 42 sends the callback's binder to the remote map.
      ParcelCodec.writeInterface(data, listener);
      this.transactWithoutResult(42, data);
   }
}
