/*
 * Sends install-referrer broadcasts while the sign-up flow is on screen. A referrer that is not an
 * invite, or that cannot be decoded, must store nothing. An invite referrer must be stored under
 * the invite-code key and shown in the form's invite field. The broadcasts go in this order so
 * that both negative cases are checked before any code exists in the store.
 */
package com.alsatix.android.alsatix.receivers;

import android.content.Intent;
import android.widget.TextView;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.FlowActivity;

import org.junit.Test;

import app.delivery.PreferenceStore;
import testing.AppTest;

import static org.junit.Assert.assertEquals;

/** The invite code from the install referrer is kept and fills the open sign-up form. */
public class InstallReferrerReceiverTest extends AppTest {

    @Test
    public void inviteReferrerFillsTheSignUpForm() throws Exception {
        loadSettings();
        // The extra selects the sign-up flow, whose layout holds the invite_code field that the
        // receiver fills.
        Intent signUp = new Intent(app, FlowActivity.class).putExtra("delivery.alsatix.extra.FLOW", "delivery.alsatix.extra.SIGNUP_FLOW");
        FlowActivity activity = launch(FlowActivity.class, signUp).get();
        waitFor(() -> activity.findViewById(R.id.invite_code) != null);

        // The referrer is URL-encoded, and its source is not the invite one, so it is expected to
        // be ignored.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source%3Dgoogle%26utm_campaign%3DSPRING"));
        // The campaign ends in a lone %, an incomplete escape, so decoding fails and nothing may
        // be stored.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source%3Dinvites%26utm_campaign%3D50%"));
        settle();
        assertEquals(false, PreferenceStore.getInstance(app).contains("delivery.alsatix.extra:INVITE_CODE"));

        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source%3Dinvites%26utm_campaign%3DJANE1"));
        // The field is filled after the broadcast has been handled, so the test polls until the
        // text appears rather than asserting at once.
        waitFor(() -> ((TextView) activity.findViewById(R.id.invite_code)).getText().toString().equals("JANE1"));
        assertEquals("JANE1", PreferenceStore.getInstance(app).getString("delivery.alsatix.extra:INVITE_CODE"));
    }
}
