/*
 * Checks the shared custom views inside FlowActivity, with native graphics so that drawn pixels
 * and laid-out sizes are real. The password-reset flow is driven through to the code boxes and the
 * password field. The other views are then tried on their own: OtpView filled by setOTP,
 * CustomFontTextView under a theme without the font attribute, RelativeTimeTextView's text and
 * minute tick, and WallpaperView's square and circular fill. Each test loads settings and launches
 * the flow first, so the views sit in a real activity.
 */
package com.alsatix.android.alsatix.views.elements;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.FlowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The shared widgets on the screens that use them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest extends AppTest {

    /**
     * The extra that picks which flow FlowActivity runs.
     */
    private static final String FLOW = "delivery.alsatix.extra.FLOW";

    /**
     * Sends a down and then an up at the same point 10 ms later, so the view handles a tap through
     * its own touch code rather than through a click.
     */
    private static void tap(View view, int x, int y) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void codeBoxesAndPasswordToggleOfThePasswordReset() throws Exception {
        loadSettings();
        FlowActivity flow = launch(FlowActivity.class, new Intent(app, FlowActivity.class)
                .putExtra(FLOW, "delivery.alsatix.extra.RESET_PASSWORD_FLOW")).get();
        // The dial-code spinner fills in asynchronously, so the number is entered only once a code
        // is selected.
        waitFor(() -> ((Spinner) flow.findViewById(R.id.dial_code)).getSelectedItem() != null);
        ((TextView) flow.findViewById(R.id.mobile_number)).setText("712345678");
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        ((ButtonGroup) flow.findViewById(R.id.button_group)).getButton(0).performClick();
        // Waits for the code view to be laid out, since focus moves and later taps need a real
        // width.
        waitFor(() -> flow.findViewById(R.id.otp_view) != null && flow.findViewById(R.id.otp_view).getWidth() > 0);

        // each typed digit moves on to the next box; the sixth sends the code
        OtpView otp = flow.findViewById(R.id.otp_view);
        // Focus starts on the first box, and every setText below goes to whichever box holds focus
        // at that moment.
        otp.findViewById(R.id.otp_one_edit_text).requestFocus();
        // The full number is the selected dial code followed by the digits typed above.
        String code = backend.lastCode("+254712345678");
        for (char digit : code.toCharArray()) {
            otp.getCurrentFocusedEditText().setText(String.valueOf(digit));
        }
        assertEquals(code, otp.getOTP());
        waitFor(() -> flow.findViewById(R.id.password) != null && flow.findViewById(R.id.password).getWidth() > 0);

        // the eye at the right end shows and hides the password; a tap elsewhere doesn't
        IconifiedEditText password = flow.findViewById(R.id.password);
        password.setText("newsecret1");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // A tap at x 30 is near the left end, away from the eye, so nothing changes.
        tap(password, 30, 23);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // A tap 23 px from the right edge lands on the eye: the first tap shows the text, and the
        // second hides it again.
        tap(password, password.getWidth() - 23, 23);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(password, password.getWidth() - 23, 23);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Toggling changes only how the text is shown, never the text itself.
        assertEquals("newsecret1", password.getText().toString());
    }

    /** A code read from an SMS fills the boxes and goes on as a typed one. */
    @Test
    public void codeSetBeforeAnyBoxHasFocusGoesOnAsTyped() throws Exception {
        loadSettings();
        FlowActivity flow = launch(FlowActivity.class, new Intent(app, FlowActivity.class)).get();
        // Added straight to the content frame with no box focused, so the code arrives before any
        // box holds focus.
        OtpView otp = new OtpView(flow);
        ((FrameLayout) flow.findViewById(android.R.id.content)).addView(otp);
        // Running the main looper finishes attaching and layout before the code is set.
        shadowOf(getMainLooper()).idle();
        boolean[] filled = {false};
        otp.setOtpFilledCallbackInterface(() -> filled[0] = true);
        assertNull(otp.getCurrentFocusedEditText());
        // Six digits fill every box, so the filled callback must fire.
        otp.setOTP("123456");
        assertEquals("123456", otp.getOTP());
        assertTrue(filled[0]);
    }

    /** A theme without the app's font attribute gives the default face. */
    @Test
    public void textWithNoFontNamedHasTheDefaultFace() throws Exception {
        loadSettings();
        FlowActivity flow = launch(FlowActivity.class, new Intent(app, FlowActivity.class)).get();
        Resources.Theme material = flow.getResources().newTheme();
        material.applyStyle(android.R.style.Theme_Material, true);
        // The attribute set is empty, so only the theme could name a font.
        CustomFontTextView plain = new CustomFontTextView(new ContextThemeWrapper(flow, material),
                Robolectric.buildAttributeSet().build());
        // A null typeface means the view kept the platform default.
        assertNull(plain.getTypeface());
    }

    @Test
    public void relativeTimeTicksAndWallpaperFillsItsShape() throws Exception {
        loadSettings();
        FlowActivity flow = launch(FlowActivity.class, new Intent(app, FlowActivity.class)).get();
        FrameLayout root = flow.findViewById(android.R.id.content);

        RelativeTimeTextView time = new RelativeTimeTextView(flow,
                Robolectric.buildAttributeSet().addAttribute(R.attr.relative_time_prefix, "Sent ").build());
        root.addView(time);
        // 59 seconds back is still under a minute, so the text reads "just now".
        time.setReferenceTime(System.currentTimeMillis() - 59_000);
        assertEquals("Sent " + app.getString(R.string.just_now), time.getText().toString());
        time.setReferenceTime(System.currentTimeMillis() - 5 * 60_000);
        // The regex accepts any form that begins with "min", so it allows short and plural unit
        // words.
        assertTrue(time.getText().toString(), time.getText().toString().matches("Sent 5 min.* ago"));
        // hidden and shown again, it still ticks each minute: the tick writes the text again
        time.setVisibility(View.INVISIBLE);
        time.setVisibility(View.VISIBLE);
        shadowOf(getMainLooper()).idle();
        // Clearing the text first shows that the minute tick writes it again, rather than old text
        // lingering.
        time.setText("");
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(time.getText().toString(), time.getText().toString().matches("Sent 5 min.* ago"));

        WallpaperView wallpaper = new WallpaperView(flow);
        // Laid out 100 by 100, so the drawing covers the same square as the bitmaps below.
        wallpaper.layout(0, 0, 100, 100);
        int color = ContextCompat.getColor(flow, R.color.translucent_background);
        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        wallpaper.draw(new Canvas(square));
        // The pixel at (2,2) lies inside the square but about 68 px from the centre, outside a
        // circle of radius 50.
        assertEquals(color, square.getPixel(2, 2));
        wallpaper.setCircular(true);
        wallpaper.setWallpaperColor(0xFF00AA00);
        Bitmap circle = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        wallpaper.draw(new Canvas(circle));
        assertEquals(0xFF00AA00, circle.getPixel(50, 50));
        // The centre takes the new colour, while the corner stays fully transparent (0) because
        // the circle does not reach it.
        assertEquals(0, circle.getPixel(2, 2));
    }
}
