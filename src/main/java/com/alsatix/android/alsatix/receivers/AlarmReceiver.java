/*
 * Schedules a repeating wake-up alarm that broadcasts back to this receiver. On each firing it
 * queues a sync job, and it also queues a maintenance job when the app was last started more than
 * two days ago while the lifecycle tracker reports active. scheduleAlarm arms the alarm and
 * enables the boot receiver, and onReceive runs on every firing after that. Exceptions inside
 * onReceive are logged to Crashlytics instead of escaping the receiver.
 */
package com.alsatix.android.alsatix.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import app.delivery.LifecycleTracker;
import app.delivery.PreferenceStore;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.services.MaintenanceService;
import com.alsatix.android.alsatix.services.SyncService;

public class AlarmReceiver extends BroadcastReceiver
{
    public static final String TAG = AlarmReceiver.class.getSimpleName();

    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    public AlarmReceiver()
    {
    }

    public void scheduleAlarm(Context context)
    {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmReceiver.class);
        // Request code 0 and no flags mean that a second scheduleAlarm call matches the same
        // PendingIntent, so AlarmManager replaces the existing alarm instead of adding another
        // one.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        // The first firing comes about 15 minutes from now (half an hour divided by 2) on the
        // elapsed-realtime clock, and later firings come roughly hourly. WAKEUP wakes the device,
        // and the inexact form lets the system batch firings.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, AlarmManager.INTERVAL_HALF_HOUR / 2, AlarmManager.INTERVAL_HOUR, pendingIntent);

        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // BootReceiver is enabled here, when the alarm is first armed. DONT_KILL_APP keeps the
        // running process alive while the component state changes.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try {
            SyncService.enqueueSync(context, new Intent(context, SyncService.class));

            PreferenceStore preferences = PreferenceStore.getInstance(context);

            Long lastStarted = preferences.getLong("delivery.alsatix.extra:LAST_STARTED");

            // Example: a start three days ago gives 259,200,000 ms elapsed, which exceeds
            // INTERVAL_DAY * 2 = 172,800,000 ms, so the flag is true.
            boolean inactiveForTwoDays = System.currentTimeMillis() - lastStarted > AlarmManager.INTERVAL_DAY * 2;

            if (inactiveForTwoDays && LifecycleTracker.getInstance().isActive()) {
                MaintenanceService.enqueueMaintenance(context, new Intent(context, MaintenanceService.class));
            }
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, TAG, "onReceive Error: " + e.getMessage());
            Crashlytics.logException(e);
        }
    }
}
