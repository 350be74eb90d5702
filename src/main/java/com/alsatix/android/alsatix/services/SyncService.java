/*
 * Background job that checks connectivity when it runs and hands the result to SyncStarter, which
 * issues the sync request. The alarm and connectivity receivers queue work through enqueueSync.
 */
package com.alsatix.android.alsatix.services;

import android.support.v4.app.JobIntentService;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.delivery.AppUtils;

public class SyncService extends JobIntentService
{
    final static String TAG = SyncService.class.getSimpleName();

    public static void enqueueSync(Context context, Intent intent)
    {
        // Job id 1000 groups this service's work and differs from MaintenanceService's 3000.
        enqueueWork(context, SyncService.class, 1000, intent);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        Log.i(TAG, "All work complete");
    }

    @Override
    protected void onHandleWork(Intent intent)
    {
        Log.d(TAG, "Handling Work");

        // The service itself is passed so the callbacks can reach its application context.
        AppUtils.checkConnection(getApplicationContext(), new SyncStarter(this));
    }
}
