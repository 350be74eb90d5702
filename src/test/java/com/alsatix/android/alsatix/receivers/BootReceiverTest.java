/*
 * Checks that a boot-completed broadcast schedules the hourly alarm again once the alarm set at
 * start is gone, and that the new alarm still fires AlarmReceiver.
 */
package com.alsatix.android.alsatix.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The boot broadcast sets the repeating alarm again. */
public class BootReceiverTest extends AppTest {

    @Test
    public void bootRearmsTheAlarm() {
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // a reboot loses the alarm that the start set
        PendingIntent pending = PendingIntent.getBroadcast(app, 0, new Intent(app, AlarmReceiver.class), 0);
        alarms.cancel(pending);
        pending.cancel();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so it is drained before the alarms are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getScheduledAlarms().get(0);
        // The interval must be exactly one hour, and the operation's saved intent shows which
        // receiver the alarm reaches.
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation)
                .getSavedIntent().getComponent().getClassName());
    }
}
