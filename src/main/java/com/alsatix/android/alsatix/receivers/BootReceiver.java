/*
 * On every broadcast it receives, a fresh AlarmReceiver is made only to call scheduleAlarm with
 * this context.
 */
package com.alsatix.android.alsatix.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarms are lost on reboot: once AlarmReceiver has enabled this receiver, the boot broadcast
 * schedules the repeating alarm again.
 */
public class BootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        new AlarmReceiver().scheduleAlarm(context);
    }
}
