package com.google.android.gms.maps.a;

import android.os.IBinder;

import com.google.android.gms.internal.maps.BaseProxy;

/** Stand-in for Google Play services' binder proxy of a UI-settings delegate in another process. */
final class l extends BaseProxy implements d_2 {
   l(IBinder binder) {
      super(binder, DESCRIPTOR);
   }
}
