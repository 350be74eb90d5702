package com.google.android.gms.maps.internal;

import android.os.IBinder;

import com.google.android.gms.internal.maps.BaseProxy;

/** Stand-in for Google Play services' binder proxy of a UI-settings delegate in another process. */
final class UiSettingsDelegateProxy extends BaseProxy implements IUiSettingsDelegate {
   UiSettingsDelegateProxy(IBinder binder) {
      super(binder, DESCRIPTOR);
   }
}
