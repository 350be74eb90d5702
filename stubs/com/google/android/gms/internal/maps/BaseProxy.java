package com.google.android.gms.internal.maps;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for Google Play services' binder-proxy base (Play services is not on these machines):
 * obtains a Parcel headed by the interface's descriptor and transacts it with the remote binder.
 */
public class BaseProxy implements IInterface {
   private final IBinder remote;
   private final String descriptor;

   protected BaseProxy(IBinder remote, String descriptor) {
      this.remote = remote;
      this.descriptor = descriptor;
   }

   @Override
   public IBinder asBinder() {
      return remote;
   }

   protected final Parcel obtainData() {
      Parcel data = Parcel.obtain();
      data.writeInterfaceToken(descriptor);
      return data;
   }

   /** Sends the data and gives back the reply, which the caller recycles; the data is recycled. */
   protected final Parcel transactForReply(int code, Parcel data) throws RemoteException {
      Parcel reply = Parcel.obtain();
      try {
         remote.transact(code, data, reply, 0);
         reply.readException();
      } catch (RuntimeException | RemoteException e) {
         reply.recycle();
         throw e;
      } finally {
         data.recycle();
      }
      return reply;
   }

   protected final void transactWithoutResult(int code, Parcel data) throws RemoteException {
      transactForReply(code, data).recycle();
   }
}
