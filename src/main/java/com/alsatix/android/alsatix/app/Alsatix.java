/*
 * Starts process-wide services when the application is created: crash and analytics reporting,
 * deep-link handling, lifecycle tracking, request handling, image loading and preferences. It then
 * makes sure one recurring alarm is scheduled. Each service gets the application context.
 */
package com.alsatix.android.alsatix.app;

import android.support.multidex.MultiDexApplication;

import android.app.PendingIntent;
import android.content.Intent;

import app.auth.RequestManager;
import app.core.setup.config.Initializer;
import app.delivery.LifecycleTracker;
import app.delivery.PreferenceStore;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.alsatix.android.alsatix.receivers.AlarmReceiver;

import io.branch.referral.Branch;

import com.squareup.picasso.Picasso;

public class Alsatix extends MultiDexApplication {

    AlarmReceiver alarmReceiver = new AlarmReceiver();


    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());
        Fabric.with(this, new Answers(), new Crashlytics());

        Branch.getAutoInstance(this);

        LifecycleTracker.init(this);

        Initializer.init(this, 2, 0, null);

        RequestManager.getInstance(this);

        // Picasso.with hands out this loader; it is set once a process.
        Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new ImageDownloader(this)).build());

        PreferenceStore.getInstance(this);

        Intent alarmIntent = new Intent(this, AlarmReceiver.class);

        // With FLAG_NO_CREATE, getBroadcast returns null instead of creating a PendingIntent when
        // none matching this intent exists, so a non-null result means an AlarmReceiver broadcast
        // is already scheduled.
        boolean alarmUp = (PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_NO_CREATE) != null);

        // Only schedule the alarm if it is not already pending
        if (!alarmUp) {
            // Skipping this when one is pending keeps each process start from scheduling the alarm
            // again.
            alarmReceiver.scheduleAlarm(this);
        }
    }
}
