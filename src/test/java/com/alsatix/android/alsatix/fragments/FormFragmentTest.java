/*
 * Drives the sign-up, log-in, password-reset and dial-code forms of FlowActivity against the test
 * backend. open launches the activity and waits until the fragment in its container has a view.
 * page, shown, type and submit look up the current fragment on every call, since each step of a
 * flow replaces it. sms broadcasts a received-SMS intent that feeds codes to the OTP view, and
 * count tallies a message so a repeat submit can be shown not to stack errors. logInStatus calls
 * the backend's login directly to check which password took effect.
 */
package com.alsatix.android.alsatix.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.Spinner;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.FlowActivity;
import com.alsatix.android.alsatix.activities.OrdersActivity;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.views.elements.ButtonGroup;
import com.alsatix.android.alsatix.views.elements.OtpView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import app.delivery.PreferenceStore;
import app.order.model.CountryDialCode;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forms of the account flow, driven from FlowActivity as a user would. */
public class FormFragmentTest extends AppTest {

    /**
     * Set by open and read by every helper, so open must run first.
     */
    private FlowActivity activity;

    private void open(String flow) throws Exception {
        open(new Intent(app, FlowActivity.class).putExtra("delivery.alsatix.extra.FLOW", flow));
    }

    private void open(Intent intent) throws Exception {
        activity = launch(FlowActivity.class, intent).get();
        // The flow's first page is added after launch, so the test waits for its view.
        waitFor(() -> page() != null && page().getView() != null);
    }

    private Fragment page() {
        // Looked up on every call because each step puts a new fragment in the container, so a
        // reference kept across steps would point at a page that is gone.
        return activity.getSupportFragmentManager().findFragmentById(R.id.relativeLayoutContainer);
    }

    private String shown() {
        return texts(activity.getWindow().getDecorView());
    }

    private static String dialog() {
        // Reads the most recently shown dialog, whichever screen opened it.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private void type(int id, String text) {
        ((EditText) page().getView().findViewById(id)).setText(text);
    }

    private void submit() {
        ((ButtonGroup) page().getView().findViewById(R.id.button_group)).getButton(0).performClick();
    }

    /** An SMS arriving with this text: one GSM SMS-DELIVER PDU from 1234, in UCS-2. */
    private void sms(String text) {
        // The text is encoded as big-endian UTF-16 to match the UCS-2 body named above, and the
        // header's last byte is the body's length in bytes.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[]{0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 8, 0x62, 0x21, 0x51, 0x21, 0, 0, 0, (byte) body.length}, 0, 16);
        pdu.write(body, 0, body.length);
        // The PDU goes out under the pdus extra of an SMS_RECEIVED broadcast, the way a received
        // SMS arrives.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu.toByteArray()}));
    }

    @Test
    public void newUserSignsUpVerifiesThePhoneAndIsLoggedIn() throws Exception {
        // READ_SMS is granted up front, so submit does not stop for a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        open("delivery.alsatix.extra.SIGNUP_FLOW");
        waitFor(() -> dialCodes().getCount() > 0);
        type(R.id.name, "Otieno Kamau");
        type(R.id.email_address, "otieno@example.com");
        type(R.id.mobile_number, "722000111");
        type(R.id.password, "longenough");
        type(R.id.birth_year, "1990");
        submit();
        // The OTP page replaces the form once the server accepts the sign-up.
        waitFor(() -> page() != null && page().getView() != null && page().getView().findViewById(R.id.otp_view) != null);
        assertTrue(shown(), shown().contains("Enter the code we sent to +254722000111"));
        // The typed password must not be among the stored shared preferences.
        assertFalse(app.getSharedPreferences(app.getPackageName(), 0).getAll().containsValue("longenough"));

        OtpView otp = page().getView().findViewById(R.id.otp_view);
        sms("Your order 12345 is on its way");
        settle();
        // An SMS that is not the verification message must leave the boxes empty.
        assertEquals("", otp.getOTP());
        String code = backend.lastCode("+254722000111");
        // Picks a six-digit code that can't equal the real one, so the server rejects it.
        otp.setOTP(code.equals("000000") ? "111111" : "000000");
        waitFor(() -> shown().contains("The code is invalid."));
        assertFalse(PreferenceStore.getInstance(app).contains("delivery.alsatix.extra:ACCESS_TOKEN"));

        // the code's SMS fills the boxes, and the page goes on as when it is typed
        sms("Your verification code is " + code + ".");
        // A correct code finishes the activity; the stored token and user show that the log-in
        // took place.
        waitFor(() -> activity.isFinishing());
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        assertTrue(prefs.contains("delivery.alsatix.extra:ACCESS_TOKEN"));
        assertEquals("otieno@example.com", prefs.getJsonField("delivery.alsatix.extra:AUTH_USER", "email"));
        // The next activity started is FlowActivity again.
        assertEquals(FlowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpChecksEachFieldThenShowsTheServersErrorsByField() throws Exception {
        open("delivery.alsatix.extra.SIGNUP_FLOW");
        waitFor(() -> dialCodes().getCount() > 0);
        // Birth years are built from the current year so the test does not age: year − 17 is under
        // 18, and year − 81 is 81.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        type(R.id.email_address, "otieno@");
        type(R.id.mobile_number, "72200");
        type(R.id.password, "short");
        type(R.id.birth_year, String.valueOf(year - 17));
        submit();
        String shown = shown();
        assertTrue(shown, shown.contains("Please enter your full name."));
        assertTrue(shown, shown.contains("Please enter a valid email address."));
        assertTrue(shown, shown.contains("Please enter a valid mobile number."));
        assertTrue(shown, shown.contains("Your password needs to be at least 8 characters long."));
        assertTrue(shown, shown.contains("We can only deliver to people who are over 18, by law"));
        // Resubmitting with the number reformatted still shows the mobile error exactly once, not
        // once per submit.
        type(R.id.mobile_number, "0722 000 111");
        submit();
        assertEquals(1, count(shown(), "Please enter a valid mobile number."));

        type(R.id.name, "Otieno Kamau");
        type(R.id.email_address, "jane@example.com");
        type(R.id.mobile_number, "722000111");
        type(R.id.password, "longenough");
        type(R.id.birth_year, String.valueOf(year - 81));
        submit();
        assertTrue(shown(), shown().contains("You can't really be 81, can you?"));
        // The age question, too, appears only once.
        assertEquals(1, count(shown(), "can you?"));

        // the server's 422 errors go under the fields that they name
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        type(R.id.birth_year, "1990");
        // An invite code the server rejects, with an email already in use, draws two 422 errors,
        // each placed under its own field.
        type(R.id.invite_code, "NOPE");
        submit();
        waitFor(() -> shown().contains("The email has already been taken."));
        assertTrue(shown(), shown().contains("The invite code is invalid."));
        // A refused sign-up sends no code to the number.
        assertEquals(null, backend.lastCode("+254722000111"));
    }

    @Test
    public void logInFromAGuardedScreenRefusesWrongCredentialsThenGoesOnToIt() throws Exception {
        loadSettings();
        // Creating the orders screen with no one logged in starts FlowActivity, and that intent is
        // opened as the form under test.
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).create().get();
        open(shadowOf(orders).getNextStartedActivity());
        assertTrue(dialog(), dialog().contains("Please log in to see your orders."));
        ((CustomDialog) ShadowDialog.getLatestDialog()).getButtonGroup().getButton(0).performClick();
        ((ButtonGroup) activity.findViewById(R.id.button_group)).getButton(1).performClick();
        // After the prompt's first button and the page's second button, the log-in form is
        // showing, and its dial codes load before typing.
        waitFor(() -> dialCodes().getCount() > 0);

        // Hyphens in the number are refused before any request is sent.
        type(R.id.mobile_number, "712-345-678");
        submit();
        assertTrue(shown(), shown().contains("Please enter a valid mobile number."));
        type(R.id.mobile_number, "712345678");
        submit();
        assertTrue(shown(), shown().contains("Please enter your password."));
        type(R.id.password, "secret124");
        submit();
        // Wrong credentials come back from the server as a dialog, and no token is saved.
        waitFor(() -> dialog().contains("Wrong mobile number or password."));
        assertFalse(PreferenceStore.getInstance(app).contains("delivery.alsatix.extra:ACCESS_TOKEN"));

        // Retry in the dialog sends the form again
        type(R.id.password, "secret123");
        ((CustomDialog) ShadowDialog.getLatestDialog()).getButtonGroup().getButton(1).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals("jane@example.com", PreferenceStore.getInstance(app).getJsonField("delivery.alsatix.extra:AUTH_USER", "email"));
        // Once logged in, the flow goes on to the guarded orders screen that asked for it.
        assertEquals(OrdersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneEntrySendsACodeToTheNumberTyped() throws Exception {
        loadSettings();
        open("delivery.alsatix.extra.RESET_PASSWORD_FLOW");
        waitFor(() -> dialCodes().getCount() > 0);
        // An empty number fails with its own message, not with the invalid-number one.
        submit();
        assertTrue(shown(), shown().contains("Please enter your mobile number"));
        type(R.id.mobile_number, "7123");
        submit();
        assertTrue(shown(), shown().contains("Please enter a valid mobile number."));
        type(R.id.mobile_number, "+254 712 345 678");
        submit();
        // With the country code typed in and spaced, the invalid-number message still appears
        // exactly once.
        assertEquals(1, count(shown(), "Please enter a valid mobile number."));

        type(R.id.mobile_number, "712345678");
        submit();
        // the host asks for the SMS permission; the form is sent whatever the answer
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_SMS, asked.requestedPermissions[0]);
        // The denial is delivered straight to the activity, and the code is sent all the same.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> page().getView() != null && page().getView().findViewById(R.id.otp_view) != null);
        assertTrue(shown(), shown().contains("Enter the code we sent to +254712345678"));
        // The backend holds a code for the full number, made of the dial code and the typed
        // digits.
        assertTrue(backend.lastCode("+254712345678") != null);
    }

    @Test
    public void resetPasswordAfterTheCodeSetsTheNewPassword() throws Exception {
        // The rationale flag makes the host show an explanation dialog before any permission
        // request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_SMS, true);
        loadSettings();
        open("delivery.alsatix.extra.LOGIN_FLOW");
        page().getView().findViewById(R.id.forgot_password).performClick();
        waitFor(() -> dialCodes().getCount() > 0);
        type(R.id.mobile_number, "712345678");
        submit();
        // Skip in the SMS permission's explanation sends the number all the same
        ((CustomDialog) ShadowDialog.getLatestDialog()).getButtonGroup().getButton(1).performClick();
        waitFor(() -> page().getView() != null && page().getView().findViewById(R.id.otp_view) != null);
        ((OtpView) page().getView().findViewById(R.id.otp_view)).setOTP(backend.lastCode("+254712345678"));
        waitFor(() -> page().getView() != null && page().getView().findViewById(R.id.otp_view) == null);

        type(R.id.password, "short");
        submit();
        // The new password is held to the same 8-character rule as sign-up.
        assertTrue(shown(), shown().contains("Your password needs to be at least 8 characters long."));
        type(R.id.password, "brandnew99");
        submit();
        waitFor(() -> activity.isFinishing());
        // After the reset the new password logs in with 200 and the old one is refused with 401.
        assertEquals(200, logInStatus("+254712345678", "brandnew99"));
        assertEquals(401, logInStatus("+254712345678", "secret123"));
    }

    @Test
    public void dialCodesListEveryCountryAndPreselectTheStoredOne() throws Exception {
        loadSettings();
        // The stored country code decides the preselected dial code: UG gives +256.
        PreferenceStore.getInstance(app).putString("delivery.alsatix.extra:COUNTRY_CODE", "UG");
        open("delivery.alsatix.extra.LOGIN_FLOW");
        waitFor(() -> dialCodes().getCount() > 0);
        // The spinner is expected to hold 12 entries.
        assertEquals(12, dialCodes().getCount());
        assertEquals("+256", ((CountryDialCode) dialCodes().getSelectedItem()).getDialCodeText());
        // The closed spinner's own text shows +256 too.
        assertTrue(texts(dialCodes()), texts(dialCodes()).contains("+256"));
    }

    private Spinner dialCodes() {
        return page().getView().findViewById(R.id.dial_code);
    }

    private static int count(String text, String part) {
        // Quoting makes ? and . match literally, and the limit of -1 keeps trailing empty pieces
        // so a match at the end still counts: a?b? split on ? gives a, b and an empty piece, so 3
        // − 1 = 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    private int logInStatus(String number, String password) throws Exception {
        // Posts straight to the backend's login, outside the app, to see which password it
        // accepts.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + "/api.service.example/login").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(("{\"number\":\"" + number + "\",\"password\":\"" + password + "\"}").getBytes("UTF-8"));
        // getResponseCode returns a 401 without throwing, so a refused login comes back as a
        // value.
        return connection.getResponseCode();
    }
}
