/*
 * Opens the account flow on its invite-friends page as a logged-in user and waits for the code to
 * load. It then taps the code and checks the clipboard and the confirmation text in the window.
 */
package com.alsatix.android.alsatix.fragments;

import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.TextView;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.FlowActivity;

import org.junit.Test;

import testing.AppTest;

import static org.junit.Assert.assertEquals;

/** Invite friends: the user's own code is shown, and a tap copies it. */
public class FlowPageFragmentTest extends AppTest {

    @Test
    public void inviteShowsTheUsersCodeAndCopiesIt() throws Exception {
        logIn("jane@example.com");
        Intent intent = new Intent(app, FlowActivity.class).putExtra("delivery.alsatix.extra.FLOW", "delivery.alsatix.extra.INVITE_FRIENDS_FLOW");
        FlowActivity activity = launch(FlowActivity.class, intent).get();
        // The code view may be absent or still empty at first, so the test waits for both
        // conditions.
        waitFor(() -> activity.findViewById(R.id.invite_code) != null
                && ((TextView) activity.findViewById(R.id.invite_code)).getText().length() > 0);
        TextView code = activity.findViewById(R.id.invite_code);
        assertEquals("JANE1", code.getText().toString());

        code.performClick();
        // The clipboard is read back to prove that the tap copied exactly the code shown.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(ClipboardManager.class);
        assertEquals("JANE1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The confirmation appears after the click, so the test waits for it.
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("Copied to clipboard"));
    }
}
