/*
 * Tests the Binder proxies behind IGoogleMapDelegate and IMapViewDelegate by putting a local
 * Binder on the far side of each. Remote checks the interface descriptor and records every call as
 * its transaction code followed by the arguments it read. Its answer field lets each step choose
 * what the reply carries. Comparing the recorded list with the calls made fixes the codes and
 * order the proxies use. Other checks show how replies become objects again: a parcelable, a
 * boolean, and a binder that is local, remote or null.
 */
package com.google.android.gms.maps.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The map delegate proxies GoogleMapDelegateProxy and MapViewDelegateProxy, with a Binder of this
 * process on the other side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DelegateProxyTest {
   /**
    * Writes what a call returns, after the no-exception header is already in the reply.
    */
   interface Answer {
      void answer(Parcel data, Parcel reply);
   }

   /** The remote delegate: checks the descriptor, notes each call as its code and arguments. */
   static class Remote extends Binder {
      final String descriptor;
      final List<String> calls = new ArrayList<>();
      /**
       * The default writes nothing, which suits calls that return void.
       */
      Answer answer = (data, reply) -> { };

      Remote(String descriptor) {
         this.descriptor = descriptor;
      }

      /**
       * Joins the code and the arguments with spaces, so code 39 with ints 1, 2, 3, 4 becomes "39
       * 1 2 3 4".
       */
      void note(int code, Object... args) {
         StringBuilder call = new StringBuilder().append(code);
         for (Object arg : args) {
            call.append(' ').append(arg);
         }
         calls.add(call.toString());
      }

      @Override
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
         // Throws if the proxy wrote a different interface token, so a proxy for the wrong
         // interface fails the call.
         data.enforceInterface(descriptor);
         List<Object> args = new ArrayList<>();
         // Every remaining argument is read as an int; calls that send a binder or a bundle need
         // their own reading in the subclasses below.
         while (data.dataAvail() > 0) {
            args.add(data.readInt());
         }
         note(code, args.toArray());
         // The exception header goes first, because the proxy reads it before the return value.
         reply.writeNoException();
         answer.answer(data, reply);
         return true;
      }
   }

   /**
    * A Binder that is also the delegate: attachInterface lets a lookup in this process find this
    * very object instead of wrapping it.
    */
   static final class Ui extends Binder implements IUiSettingsDelegate {
      Ui() {
         attachInterface(this, DESCRIPTOR);
      }

      @Override
      public IBinder asBinder() {
         return this;
      }
   }

   @Test
   public void mapDelegateWritesArgumentsInOrderAndReadsReplies() throws Exception {
      Remote remote = new Remote("com.google.android.gms.maps.internal.IGoogleMapDelegate") {
         @Override
         protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Codes 4, 5, 6 and 42 carry a binder, which the int loop cannot read, so they are
            // handled here and every other code goes to the generic reader.
            if (code != 4 && code != 5 && code != 6 && code != 42) {
               return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(descriptor);
            IBinder binder = data.readStrongBinder();
            if (code == 6) {
               // The animation options follow the binder as two ints, read here as 1 and then 250.
               note(code, binder, data.readInt(), data.readInt());
            }
            else {
               note(code, binder);
            }
            reply.writeNoException();
            return true;
         }
      };
      IGoogleMapDelegate map = IGoogleMapDelegate.asInterface(remote);

      // A boolean travels as the int 1, hence "22 1" below.
      map.setMyLocationEnabled(true);
      map.setPadding(1, 2, 3, 4);
      IObjectWrapper update = new IObjectWrapper.Stub() { };
      map.moveCamera(update);
      map.animateCamera(update);
      map.animateCameraWithOptions(update, new AnimationOptions(250));
      // The lambda supplies the callback's binder by returning remote itself, so call 42 records
      // remote.
      IOnMapLoadedCallback listener = () -> remote;
      map.setOnMapLoadedCallback(listener);

      CameraPosition position = new CameraPosition(new LatLng(-1.28, 36.82), 16f);
      // The leading 1 tells the proxy that a position follows, and the proxy must rebuild an equal
      // CameraPosition from the rest.
      remote.answer = (data, reply) -> {
         reply.writeInt(1);
         position.writeToParcel(reply, 0);
      };
      assertEquals(position, map.getCameraPosition());
      // A reply of int 1 is read back as true.
      remote.answer = (data, reply) -> reply.writeInt(1);
      assertTrue(map.isMyLocationEnabled());

      Ui local = new Ui();
      // A binder from this process comes back as the very Ui object.
      remote.answer = (data, reply) -> reply.writeStrongBinder(local);
      assertSame(local, map.getUiSettings());
      Binder other = new Binder();
      // A plain Binder has no local interface, so the proxy wraps it in UiSettingsDelegateProxy.
      remote.answer = (data, reply) -> reply.writeStrongBinder(other);
      IUiSettingsDelegate proxy = map.getUiSettings();
      assertTrue(proxy instanceof UiSettingsDelegateProxy);
      assertSame(other, proxy.asBinder());
      // A null binder gives null rather than a proxy.
      remote.answer = (data, reply) -> reply.writeStrongBinder(null);
      assertNull(map.getUiSettings());

      assertEquals("22 1", remote.calls.get(0));
      assertEquals("39 1 2 3 4", remote.calls.get(1));
      assertEquals("4 " + update.asBinder(), remote.calls.get(2));
      assertEquals("5 " + update.asBinder(), remote.calls.get(3));
      assertEquals("6 " + update.asBinder() + " 1 250", remote.calls.get(4));
      assertEquals("42 " + remote, remote.calls.get(5));
      // The reads recorded only their codes: 1 for the camera position, 21 for
      // isMyLocationEnabled, and 25 for each of the three getUiSettings calls.
      assertEquals("[1, 21, 25, 25, 25]", remote.calls.subList(6, 11).toString());
   }

   @Test
   public void mapViewDelegateSendsLifecycleAndReadsItsView() throws Exception {
      Remote remote = new Remote("com.google.android.gms.maps.internal.IMapViewDelegate") {
         @Override
         protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // onCreate (2) sends a bundle and getMapAsync (9) sends a binder; every other call
            // here carries no arguments.
            if (code != 2 && code != 9) {
               return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(descriptor);
            if (code == 2) {
               // The 1 read before the bundle marks it as present, just as in the camera reply of
               // the previous test.
               note(code, data.readInt(), data.readBundle().getString("camera"));
            }
            else {
               note(code, data.readStrongBinder());
            }
            reply.writeNoException();
            return true;
         }
      };
      IMapViewDelegate view = IMapViewDelegate.asInterface(remote);
      Bundle state = new Bundle();
      state.putString("camera", "kept");

      view.onCreate(state);
      view.onResume();
      view.onPause();
      view.onLowMemory();
      view.onDestroy();
      IOnMapReadyCallback callback = () -> remote;
      view.getMapAsync(callback);
      IObjectWrapper shown = new IObjectWrapper.Stub() { };
      remote.answer = (data, reply) -> reply.writeStrongBinder(shown.asBinder());
      // shown's binder is a local IObjectWrapper, so getView returns the same wrapper.
      assertSame(shown, view.getView());

      // Codes appear in call order: onCreate 2, onResume 3, onPause 4, onLowMemory 6, onDestroy 5,
      // getMapAsync 9, getView 8. Because onLowMemory is called before onDestroy, 6 precedes 5.
      assertEquals("[2 1 kept, 3, 4, 6, 5, 9 " + remote + ", 8]", remote.calls.toString());
   }
}
