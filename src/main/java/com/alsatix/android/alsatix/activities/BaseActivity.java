/*
 * Base screen for the app's activities: onCreate makes a random session id and gets the shared
 * PreferenceStore, which every later step reads or writes, so it must run before the other
 * lifecycle methods touch prefs. onStart and onStop keep a static count of started screens so that
 * the static visible flag, read by UpdateReminderRunnable, reflects the whole app rather than one
 * screen; onStop also cancels Volley requests tagged with the session id. The options menu is
 * inflated once, updateMenu then picks item visibility from the concrete subclass and from whether
 * an access token is stored, and onOptionsItemSelected routes taps to other screens, the contact
 * dialog or logout.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;

import app.auth.AuthManager;
import app.auth.RequestManager;
import app.delivery.AppUtils;
import app.delivery.PreferenceStore;
import app.delivery.RandomStringGenerator;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

import java.util.HashMap;

public class BaseActivity extends AppCompatActivity {
    static final String TAG = "sa";

    /**
     * Static, so it is shared by every BaseActivity. It stays true while any screen is started,
     * counted in startedScreens.
     */
    protected static boolean visible;

    /**
     * Number of BaseActivity instances between onStart and onStop. When screen A opens screen B, B
     * starts before A stops, so the count goes 1 to 2 to 1 and visible stays true across the
     * switch.
     */
    private static int startedScreens;


    protected PreferenceStore prefs;

    /**
     * Random per-instance id; logout passes it to AuthManager, and onStop uses it as the tag whose
     * queued requests get cancelled.
     */
    protected String sessionId;

    /**
     * Stored by onCreateOptionsMenu and stays null until the options menu is created; protected so
     * subclasses can reach the inflated menu later.
     */
    protected Menu menu;

    /**
     * Only set and read through setSnackbar and getSnackbar; nothing in this class shows it.
     */
    Snackbar snackbar;


    public String getSessionId() {
        return sessionId;
    }

    public Snackbar getSnackbar() {
        return snackbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Regenerated on every onCreate, so a recreated instance gets a new id that differs from
        // the one its earlier requests were tagged with.
        sessionId = RandomStringGenerator.getInstance(8).generate();
        // Must be assigned here, before onStart, onResume and updateMenu read it.
        prefs = PreferenceStore.getInstance(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu
        // this adds items to the action bar if it is
        // present.
        getMenuInflater().inflate(R.menu.menu_papa, menu);

        this.menu = menu;

        // Runs after inflation because updateMenu looks items up with findItem and calls
        // setVisible on the results; an id missing from menu_papa would yield null there.
        updateMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        // The action-bar Up button just finishes this screen, returning to whatever is below it on
        // the back stack.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.action_currency || itemId == R.id.action_edit_profile) {
            startActivity(new Intent(this, PreferencesActivity.class));
            return true;
        } else if (itemId == R.id.action_shop) {
            startActivity(new Intent(this, CategoriesActivity.class));
            return true;
        } else if (itemId == R.id.action_gifting) {
            startActivity(new Intent(this, GiftingActivity.class));
            return true;
        } else if (itemId == R.id.action_orders) {
            startActivity(new Intent(this, OrdersActivity.class));
            return true;
        } else if (itemId == R.id.action_notifications) {
            startActivity(new Intent(this, NotificationsActivity.class));
            return true;
        } else if (itemId == R.id.action_logout) {
            // This branch has no return, so control continues to super.onOptionsItemSelected and
            // its result is what the menu sees.
            logout();
        } else if (!(this instanceof FlowActivity) && (itemId == R.id.action_login || itemId == R.id.action_signup || itemId == R.id.action_invite_friends)) {
            Intent intent = new Intent(this, FlowActivity.class);
            if (itemId == R.id.action_login) {
                intent.putExtra("delivery.alsatix.extra.FLOW", "delivery.alsatix.extra.LOGIN_FLOW");
            } else if (itemId == R.id.action_signup) {
                intent.putExtra("delivery.alsatix.extra.FLOW", "delivery.alsatix.extra.SIGNUP_FLOW");
            } else if (itemId == R.id.action_invite_friends) {
                intent.putExtra("delivery.alsatix.extra.FLOW", "delivery.alsatix.extra.INVITE_FRIENDS_FLOW");
            }

            startActivity(intent);
            return true;
        } else if (itemId == R.id.action_contact_us) {
            // When no number is stored, no dialog appears but the item still counts as handled by
            // the return true below.
            String contactNumber = this.prefs.getString("delivery.alsatix.extra:CONTACT_NUMBER");
            if (contactNumber != null) {
                SpannableString contactNumberPrepared = new SpannableString(contactNumber);
                // Both spans cover the whole string, from 0 to its length, so the number is drawn
                // 1.3 times the text size and ContactPhoneClickListener gets taps on any part of
                // it.
                contactNumberPrepared.setSpan(new RelativeSizeSpan(1.3f), 0, contactNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contactNumberPrepared.setSpan(new ContactPhoneClickListener(this, contactNumber), 0, contactNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Without a stored email only the number is offered.
                final String contactEmail = this.prefs.getString("delivery.alsatix.extra:CONTACT_EMAIL");
                // Built first so message is never null; it is replaced by the longer text below
                // when an email is stored.
                CharSequence message = TextUtils.concat("We're always happy to chat. Call us by tapping  ", contactNumberPrepared, ".  Looking forward to hearing from you.");
                if (contactEmail != null) {
                    SpannableString contactEmailPrepared = new SpannableString(contactEmail);
                    contactEmailPrepared.setSpan(new RelativeSizeSpan(1.3f), 0, contactEmail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contactEmailPrepared.setSpan(new ContactEmailClickListener(this, contactEmail), 0, contactEmail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    message = TextUtils.concat("We're always happy to chat. Call us by tapping  ", contactNumberPrepared, "  or send us an email by tapping  ", contactEmailPrepared, ".  Looking forward to hearing from you.");
                }

                CustomDialog.Builder dialogBuilder = new CustomDialog.Builder();
                dialogBuilder.setTitle(getString(R.string.contact_us));
                dialogBuilder.setCancelable(true);
                dialogBuilder.setMessage(message);
                dialogBuilder.setButtons(new String[]{getString(R.string.okay)});

                final CustomDialog dialog = dialogBuilder.create(this);
                // The dialog has only one button, at index 0, and BaseDialogDismissListener
                // handles it.
                dialog.getButtonGroup().getButton(0).setOnClickListener(new BaseDialogDismissListener(this, dialog));
                dialog.show();
            }

            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so while the flag stays true each return to the screen posts
        // another reminder 1500 ms later; UpdateReminderRunnable clears the flag once it shows the
        // dialog.
        if (this.prefs.getBoolean("delivery.alsatix.extra:SHOW_UPDATE_REMINDER")) {
            Handler handler = new Handler();
            handler.postDelayed(new UpdateReminderRunnable(this), 1500);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pre-increment happens before the comparison: the first screen takes the count from 0 to
        // 1, and 1 > 0 sets visible to true.
        visible = ++startedScreens > 0;
        this.prefs.putLong("delivery.alsatix.extra:LAST_STARTED", System.currentTimeMillis());
    }

    @Override
    protected void onStop() {
        // When the last started screen stops the count goes from 1 to 0, and 0 > 0 sets visible to
        // false.
        visible = --startedScreens > 0;
        this.prefs.putLong("delivery.alsatix.extra:LAST_CLOSED", System.currentTimeMillis());

        // cancel the requests tagged with this activity's session id
        RequestQueue queue = RequestManager.getInstance(this).getQueue();
        // Volley's cancelAll(Object) cancels requests whose tag is this same sessionId object.
        if (queue != null) {
            queue.cancelAll(sessionId);
        }

        // The parent onStop runs last, after the counter, the timestamp and the request
        // cancellation.
        super.onStop();
    }

    void logout() {
        // Shown before the request and handed to both the success and error handlers.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.logging_out));
        progressDialog.show();

        // DELETE request to the tokens URL ending in this device's Android id, with an empty
        // parameter map and this screen's sessionId.
        new AuthManager(this, "delivery.alsatix.extra:CLIENT", Request.Method.DELETE, "https://backend.example/tokens/" + AppUtils.getAndroidId(this), new HashMap<String, String>(), new LogoutSuccessHandler(this, progressDialog), new LogoutErrorListener(this, progressDialog), sessionId);
    }

    /**
     * Only the listed cases change visibility; items not touched keep their state from the XML.
     * Order matters because the login-state block runs last: on ProductsActivity with no token,
     * edit profile is made visible by the first block and then hidden again in the else branch.
     */
    public void updateMenu(Menu menu) {
        if (this instanceof ProductsActivity || this instanceof SearchActivity || this instanceof ProductActivity) {
            menu.findItem(R.id.action_currency).setVisible(true);
            menu.findItem(R.id.action_edit_profile).setVisible(true);
            menu.findItem(R.id.action_search).setVisible(true);

            menu.findItem(R.id.action_shop).setVisible(false);
        }

        if (this instanceof OrderActivity) {
            menu.findItem(R.id.action_currency).setVisible(true);
        }

        if (this instanceof GiftingActivity || this instanceof CustomGiftActivity) {
            menu.findItem(R.id.action_gifting).setVisible(false);
        }

        MenuItem signup = menu.findItem(R.id.action_signup);
        MenuItem login = menu.findItem(R.id.action_login);

        MenuItem orders = menu.findItem(R.id.action_orders);
        MenuItem notifications = menu.findItem(R.id.action_notifications);
        MenuItem logout = menu.findItem(R.id.action_logout);
        MenuItem editProfile = menu.findItem(R.id.action_edit_profile);

        // Logged-in means an ACCESS_TOKEN key exists in prefs, whatever its value.
        if (this.prefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
            login.setVisible(false);
            signup.setVisible(false);

            logout.setVisible(true);

            if (!(this instanceof NotificationsActivity)) {
                notifications.setVisible(true);
            }

            if (!(this instanceof OrdersActivity)) {
                orders.setVisible(true);
            }

            // On PreferencesActivity the edit profile item is not turned on here, so it keeps
            // whatever state it already had.
            if (!(this instanceof PreferencesActivity)) {
                editProfile.setVisible(true);
            }

        } else {
            // On OrderActivity without a token, login and signup keep the visibility they were
            // inflated with.
            if (!(this instanceof OrderActivity)) {
                login.setVisible(true);
                signup.setVisible(true);
            }

            notifications.setVisible(false);
            orders.setVisible(false);
            logout.setVisible(false);
            editProfile.setVisible(false);
        }
    }

    public void setSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

}
