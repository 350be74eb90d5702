package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleApiClient (Play services is not on these machines): the
 * services it is built for are the stand-ins of this folder, which run in this process, so a
 * connect succeeds on the main thread's next turn and tells the connection callbacks. As it never
 * fails, the connection-failed listeners are not kept.
 */
public class GoogleApiClient {
   private final Context context;
   private final List<ConnectionCallbacks> connectionCallbacks;
   private final Handler handler = new Handler(Looper.getMainLooper());
   private boolean connecting;
   private boolean connected;

   GoogleApiClient(Builder builder) {
      this.context = builder.context;
      this.connectionCallbacks = builder.connectionCallbacks;
   }

   public Context getContext() {
      return context;
   }

   public void connect() {
      if (connected || connecting) {
         return;
      }
      connecting = true;
      handler.post(() -> {
         if (!connecting) {
            return;
         }
         connecting = false;
         connected = true;
         for (ConnectionCallbacks callbacks : connectionCallbacks) {
            callbacks.onConnected(null);
         }
      });
   }

   public void disconnect() {
      connecting = false;
      connected = false;
   }

   public boolean isConnected() {
      return connected;
   }

   public boolean isConnecting() {
      return connecting;
   }

   public interface ConnectionCallbacks {
      void onConnected(Bundle connectionHint);

      void onConnectionSuspended(int cause);
   }

   public interface OnConnectionFailedListener {
      void onConnectionFailed(ConnectionResult result);
   }

   public static final class Builder {
      final Context context;
      final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();

      public Builder(Context context) {
         this.context = context;
      }

      public Builder addApi(Api api) {
         return this;
      }

      public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
         connectionCallbacks.add(callbacks);
         return this;
      }

      public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
         return this;
      }

      /** The activity's own connect and disconnect manage the client. */
      public Builder enableAutoManage(FragmentActivity activity, int clientId, OnConnectionFailedListener listener) {
         // The activity and listener are ignored, so nothing connects or disconnects the client
         // with the activity's lifecycle; in Google Play services, auto-manage connects in onStart
         // and disconnects in onStop.
         return this;
      }

      /**
       * Builds even when no Api was added, whereas Google Play services' build rejects a builder
       * that has none.
       */
      public GoogleApiClient build() {
         return new GoogleApiClient(this);
      }
   }
}
