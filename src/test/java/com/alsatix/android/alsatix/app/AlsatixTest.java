/*
 * Checks what the application does at process start: it schedules one alarm and enables the boot
 * receiver, a second start leaves that alarm alone, and the launcher shows the welcome page. The
 * test runner has already created the application when each test begins, so the first assertions
 * read what that start did.
 */
package com.alsatix.android.alsatix.app;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alsatix.android.alsatix.activities.FlowActivity;
import com.alsatix.android.alsatix.receivers.BootReceiver;

import com.squareup.picasso.Picasso;

import org.junit.Test;

import java.lang.reflect.Field;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlsatixTest extends AppTest {

    @Test
    public void startSchedulesTheAlarmOnce() throws Exception {
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The shadow alarm manager keeps every alarm set, so a second scheduling would make this
        // 2.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));

        // a second process start (with fresh statics) finds the pending alarm and leaves it alone
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        app.onCreate();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void launcherShowsTheWelcomePage() throws Exception {
        FlowActivity activity = launch(FlowActivity.class, new Intent(app, FlowActivity.class)).get();
        // The page loads after launch, so the test waits for one of its texts before reading the
        // rest.
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("Log in"));
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Sign up"));
        assertTrue(shown, shown.contains("Drinks, delivered"));
    }
}
