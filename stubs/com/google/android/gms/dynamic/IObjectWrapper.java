package com.google.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for Google Play services' IObjectWrapper (Play services is not on these machines): an
 * object handed across a binder as an interface.
 */
public interface IObjectWrapper extends IInterface {
   String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

   abstract class Stub extends Binder implements IObjectWrapper {
      public Stub() {
         attachInterface(this, DESCRIPTOR);
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      /** The local object within this process, else a proxy over the binder; null for null. */
      public static IObjectWrapper asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface local = binder.queryLocalInterface(DESCRIPTOR);
         if (local instanceof IObjectWrapper) {
            return (IObjectWrapper) local;
         }
         return () -> binder;
      }
   }
}
