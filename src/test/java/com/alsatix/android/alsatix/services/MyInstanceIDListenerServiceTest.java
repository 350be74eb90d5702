/*
 * Follows a token refresh from FirebaseInstanceId to MyInstanceIDListenerService and checks when
 * the token reaches the backend. It is never sent while nobody is logged in, and never when the
 * stored token already equals it. Otherwise it is sent, stored, and followed by a subscription to
 * the global topic. The same captured event intent is started three times with rising start ids,
 * and only the login and the stored token change between runs.
 */
package com.alsatix.android.alsatix.services;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.delivery.PreferenceStore;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new device token is registered once, while a user is logged in. */
public class MyInstanceIDListenerServiceTest extends AppTest {

    @Test
    public void newTokenIsRegisteredWhileLoggedIn() throws Exception {
        // Asking for the token raises the refresh event that the next line picks up.
        String token = FirebaseInstanceId.getInstance().getToken();
        // the host hands the token event that the new token raised to the manifest's service
        Intent event = shadowOf(app).getNextStartedService();
        assertEquals(MyInstanceIDListenerService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);

        Robolectric.buildService(MyInstanceIDListenerService.class, event).create().startCommand(0, 1);
        settle();
        assertTrue(backend.deviceTokens().isEmpty());   // nobody logged in

        logIn("jane@example.com");
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        // A stored token equal to the current one counts as already sent.
        prefs.putString("delivery.alsatix.extra:GCM_TOKEN", token);
        Robolectric.buildService(MyInstanceIDListenerService.class, event).create().startCommand(0, 2);
        settle();
        assertTrue(backend.deviceTokens().isEmpty());   // the same token is not sent again

        // A different stored token makes the current one new again, so it must be sent.
        prefs.putString("delivery.alsatix.extra:GCM_TOKEN", "an-older-token");
        Robolectric.buildService(MyInstanceIDListenerService.class, event).create().startCommand(0, 3);
        // Polls until the service stores the new token, which shows the registration has run.
        waitFor(() -> token.equals(prefs.getString("delivery.alsatix.extra:GCM_TOKEN")));
        assertEquals(token, backend.deviceTokens().get("5f3c2a91d04b7e68").getString("token"));
        // Topic subscriptions are read from this preference file, and the test expects global
        // among them.
        assertTrue(app.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                .getStringSet("topics", null).contains("global"));
    }
}
