/*
 * Handles connectivity-change broadcasts by running a connection check whose result goes to
 * ConnectionStateListener, which does all the follow-up work.
 */
package com.alsatix.android.alsatix.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.delivery.AppUtils;

public class NetworkChangeReceiver extends BroadcastReceiver
{
    public final static String TAG = NetworkChangeReceiver.class.getSimpleName();

    public NetworkChangeReceiver()
    {
    }

    @Override
    public void onReceive(final Context context, Intent intent)
    {
        // The broadcast Context is passed as both of the listener's contexts.
        AppUtils.checkConnection(context, new ConnectionStateListener(this, context, context));
    }
}
