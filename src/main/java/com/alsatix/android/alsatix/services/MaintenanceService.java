package com.alsatix.android.alsatix.services;

import a.b.g.a.Z;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.delivery.client.core.util.AppDatabase;

/**
 * Queued from AlarmReceiver only after more than two days since the last start.
 */
public class MaintenanceService extends Z
{
    final private static String TAG = MaintenanceService.class.getSimpleName();

    public static void enqueueMaintenance(Context context, Intent intent)
    {
        a(context, MaintenanceService.class, 3000, intent);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        Log.i(TAG, "All work complete");
    }

    @Override
    protected void a(Intent intent)
    {
        // Drops the cached product and category rows; every other table is left.
        AppDatabase database = AppDatabase.getInstance(getApplicationContext());

        database.clearTable("products");
        database.clearTable("categories");
    }
}
