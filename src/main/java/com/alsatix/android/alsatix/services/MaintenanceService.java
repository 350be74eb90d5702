/*
 * Background job that empties the products and categories tables of the local database.
 * AlarmReceiver queues it through enqueueMaintenance.
 */
package com.alsatix.android.alsatix.services;

import android.support.v4.app.JobIntentService;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.delivery.AlsatixDatabase;

public class MaintenanceService extends JobIntentService
{
    final private static String TAG = MaintenanceService.class.getSimpleName();

    public static void enqueueMaintenance(Context context, Intent intent)
    {
        // Job id 3000 groups this service's work in JobIntentService. It differs from
        // SyncService's 1000 and has to stay fixed for this class.
        enqueueWork(context, MaintenanceService.class, 3000, intent);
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
        AlsatixDatabase database = AlsatixDatabase.getInstance(getApplicationContext());

        database.clearTable("products");
        database.clearTable("categories");
    }
}
