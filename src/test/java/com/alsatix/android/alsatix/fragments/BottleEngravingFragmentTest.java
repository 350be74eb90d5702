/*
 * Tests the engraving page of a custom gift, reached from the gifting list, through its cart
 * entry, photo crop, label limits, totals and checkout. openFirstGift sets the three fields that
 * every test then uses. started drains the activities a screen has launched until one of a given
 * class turns up. photo writes a PNG to the cache, and cropPhoto runs it through CropImageActivity
 * and hands the result back to the gift screen as onActivityResult would. Native graphics mode
 * makes bitmaps really encode and decode, so image sizes can be measured.
 */
package com.alsatix.android.alsatix.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.EditText;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.CropImageActivity;
import com.alsatix.android.alsatix.activities.CustomGiftActivity;
import com.alsatix.android.alsatix.activities.GiftingActivity;
import com.alsatix.android.alsatix.activities.MapsActivity;
import com.alsatix.android.alsatix.activities.OrderActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.order.model.Cart;
import app.order.model.GiftItem;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BottleEngravingFragmentTest extends AppTest {

    /**
     * Kept so that a test can drive the screen's lifecycle, as the observer test does when it
     * destroys it.
     */
    private ActivityController<CustomGiftActivity> screen;
    private CustomGiftActivity activity;
    private BottleEngravingFragment page;

    /** Opens the engraving page of the first gift, as a tap on the gifting screen does. */
    private void openFirstGift() throws Exception {
        logIn("jane@example.com");
        GiftingActivity gifting = launch(GiftingActivity.class, new Intent(app, GiftingActivity.class)).get();
        RecyclerView list = gifting.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.gift).performClick();
        // The tap on the gift only records a started intent, so the gift screen is launched from
        // that intent here.
        screen = launch(CustomGiftActivity.class, started(gifting, CustomGiftActivity.class));
        activity = screen.get();
        // The engraving page is the fragment in the container, looked up after launch so that its
        // views exist.
        page = (BottleEngravingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.relativeLayoutContainer);
    }

    /** The next activity started with the given class, passing over the others started before. */
    private Intent started(Activity from, Class<?> type) throws Exception {
        // A one-slot array holds the match because the lambda can't assign a local variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll drains the started queue, so intents of other classes are consumed and a
            // later call will not see them.
            for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A solid photo of the given size in a file of the cache. */
    private Uri photo(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One solid colour is enough, since only the image's size is checked later.
        bitmap.eraseColor(0xFF336699);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality argument and keeps the pixels exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Taps the photo area, picks the file on the crop screen, crops it and comes back. */
    private int cropPhoto(Uri file) {
        page.engravingImageWallpaper.performClick();
        // The tap starts the crop screen for a result, and its intent is launched by hand as a
        // real activity.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        CropImageActivity cropper = launch(CropImageActivity.class, crop.intent).get();
        Intent chooser = shadowOf(cropper).getNextStartedActivityForResult().intent;
        // The picker's answer is fed to the cropper with the file as data, as if the user had
        // chosen it.
        shadowOf(cropper).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        // A file that can't be read makes the cropper finish on its own, and then the crop button
        // is not pressed.
        if (!cropper.isFinishing()) {
            cropper.findViewById(R.id.crop).performClick();
        }
        // The cropper's result, success or failure, goes back to the gift screen under the intent
        // it was started with.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Returned so that callers can check how the crop ended.
        return shadowOf(cropper).getResultCode();
    }

    @Test
    public void engravingWithACroppedPhotoReachesTheOrderFormWithItsDetails() throws Exception {
        openFirstGift();
        // the engraved bottle goes into the cart once: 4,200 for the bottle, 1,500 for the engraving
        assertEquals(1, Cart.getInstance(app).getQuantity(101));
        String shown = texts(page.getView());
        assertTrue(shown, shown.contains("Highland Cask\n") && shown.contains("KES 5,700.00"));

        // the photo goes through the crop screen and comes back encoded
        cropPhoto(photo("photo.png", 320, 180));
        // The photo is encoded after the crop returns, so the test waits until the page holds the
        // encoded string.
        waitFor(() -> page.bitmapString != null);
        ((EditText) activity.findViewById(R.id.front_label_edit_text)).setText("Happy 40th");
        ((EditText) activity.findViewById(R.id.back_label_edit_text)).setText("From all of us");
        page.checkoutButton.performClick();
        // Checkout starts the map; any other activities started meanwhile are passed over.
        Intent toMap = started(activity, MapsActivity.class);
        // the map, at the phone's location in Westlands, hands the gift on to the order form
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-1.2676);
        here.setLongitude(36.8108);
        // The permission is granted and the location simulated before the map opens, so this point
        // is the map's first fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        MapsActivity maps = launch(MapsActivity.class, toMap).get();
        // select becomes enabled once the map has a position it can hand on.
        waitFor(() -> maps.findViewById(R.id.select).isEnabled());
        // the fallback to the default point, due 15 s on, leaves the fix where it is
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        settle();
        maps.findViewById(R.id.select).performClick();
        Intent toOrder = started(maps, OrderActivity.class);
        // The map passes the fix on in a bundle of destination extras, and its latitude must still
        // be the simulated one, within 1e-6.
        assertEquals(-1.2676, toOrder.getBundleExtra("delivery.alsatix.extra:DESTINATION_EXTRAS").getDouble("delivery.alsatix.extra:LOCATION_LATITUDE"), 1e-6);
        OrderActivity order = launch(OrderActivity.class, toOrder).get();
        // The engraving amount row is visible on the order form for this gift.
        assertTrue(order.findViewById(R.id.engraving_amount_row).isShown());

        GiftItem gift = toOrder.getParcelableExtra("delivery.alsatix.extra:GIFT");
        // The gift taken from the intent builds the details sent with the order, given a recipient
        // name and number.
        JSONObject details = new JSONObject(gift.toDetailsJson("Sam", "+254700000001"));
        assertEquals(1, details.getInt("gift_id"));
        assertEquals("Happy 40th", details.getString("front_label"));
        assertEquals("From all of us", details.getString("back_label"));
        byte[] jpeg = Base64.decode(details.getString("image"), Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The 320 by 180 photo arrives as 720 by 405: both sides are scaled by 2.25, which keeps
        // the 16:9 shape.
        assertEquals(720, image.getWidth());
        assertEquals(405, image.getHeight());
    }

    @Test
    public void engravingWithoutFrontTextIsRefused() throws Exception {
        openFirstGift();
        ((EditText) activity.findViewById(R.id.back_label_edit_text)).setText("From all of us");
        // Checkout is tapped twice so that the error can be shown to appear once, not once per
        // tap.
        page.checkoutButton.performClick();
        page.checkoutButton.performClick();

        String shown = texts(page.frontLabelInput);
        assertTrue(shown, shown.contains("Please enter the text to engrave on the bottle."));
        // Equal first and last indexes of "Please" mean the message appears a single time.
        assertEquals(shown.indexOf("Please"), shown.lastIndexOf("Please"));
        // None of the activities started by the refused checkouts may be the map.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            assertNotEquals(next.toString(), MapsActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void labelsStopAtTheirCounters() throws Exception {
        openFirstGift();
        page.frontLabelEditText.setText("HAPPY BIRTHDAY");
        // The front field keeps 11 characters: HAPPY BIRTHDAY, 14 long, is cut to HAPPY BIRTH, and
        // its counter reads 0.
        assertEquals("HAPPY BIRTH", page.frontLabelEditText.getText().toString());
        assertEquals("0", page.frontLabelCountTextView.getText().toString());
        page.backLabelEditText.setText("WITH LOVE");
        // The back counter reads 81 after the 9 characters of WITH LOVE, which is consistent with
        // a limit of 90.
        assertEquals("81", page.backLabelCountView.getText().toString());
    }

    @Test
    public void totalsFollowTheCartAndAnEmptyCartStopsCheckout() throws Exception {
        openFirstGift();
        click(activity.findViewById(R.id.add));
        // With two bottles both amounts double: 2 × 4,200 = 8,400 for bottles and 2 × 1,500 =
        // 3,000 for engraving, 11,400 in all.
        assertEquals("KES 8,400.00", page.productsAmountTextView.getText().toString());
        assertEquals("KES 3,000.00", page.engravingAmountTextView.getText().toString());
        assertEquals("KES 11,400.00", page.totalAmountTextView.getText().toString());

        click(activity.findViewById(R.id.remove));
        // Two removes take the quantity from 2 to 0, which zeroes the total and disables checkout.
        click(activity.findViewById(R.id.remove));
        assertEquals("KES 0.00", page.totalAmountTextView.getText().toString());
        assertFalse(page.checkoutButton.isEnabled());
        click(activity.findViewById(R.id.add));
        assertTrue(page.checkoutButton.isEnabled());

        // leaving the screen, the page and its product row stop watching the cart
        int watching = Cart.getInstance(app).countObservers();
        screen.pause().stop().destroy();
        // Exactly two observers must go, so a missed or an extra unregister fails the test.
        assertEquals(watching - 2, Cart.getInstance(app).countObservers());
    }

    @Test
    public void photoThatCannotBeReadIsReportedAndLeftOut() throws Exception {
        openFirstGift();
        File notAPhoto = new File(app.getCacheDir(), "notes.txt");
        // A text file gives the cropper data it can't decode as an image.
        try (FileOutputStream out = new FileOutputStream(notAPhoto)) {
            out.write("not a photo".getBytes());
        }
        assertEquals(204, cropPhoto(Uri.fromFile(notAPhoto)));
        // The failure is reported in a toast that starts with the cropping error prefix.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Cropping failed: "));
        settle();
        // Once the failure has settled, the page keeps no encoded photo.
        assertNull(page.bitmapString);
    }

    @Test
    public void secondPhotoReplacesTheFirst() throws Exception {
        openFirstGift();
        cropPhoto(photo("first.png", 320, 180));
        waitFor(() -> page.bitmapString != null);
        // The image view's drawable is 90 wide after the second crop, so the 320-wide first photo
        // was replaced.
        cropPhoto(photo("second.png", 90, 120));
        assertEquals(90, page.engravingImage.getDrawable().getIntrinsicWidth());
    }
}
