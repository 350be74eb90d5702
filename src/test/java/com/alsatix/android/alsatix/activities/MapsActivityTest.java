/*
 * Exercises the map screen where the delivery point is chosen: following the device's fix,
 * dragging the map, searching for a place and pressing Select. Select either starts the order form
 * with the point and its supplier or shows a refusal. HostGeocoder replaces geocoding with one
 * address per point in a fixed format, so the expected place names follow from the latitudes. Each
 * test logs in and fills the cart before launch. Permission and GPS provider state are set on the
 * shadows before launch, so the screen finds them when it starts.
 */
package com.alsatix.android.alsatix.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.CustomDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.order.model.Supplier;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering the shadow makes every Geocoder in these tests answer through HostGeocoder instead
 * of the framework.
 */
@Config(shadows = MapsActivityTest.HostGeocoder.class)
public class MapsActivityTest extends AppTest {

    /** The device's geocoder: one street address for each point, as a host's geocoder answers. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            // The latitude is rounded to three places with a US locale, so the decimal separator
            // is always a dot. For example, -1.2921 gives -1.292. Longitude and maxResults are
            // ignored, and the tests expect the two lines joined as "-1.292 Kenyatta Avenue,
            // Nairobi".
            address.setAddressLine(0, String.format(Locale.US, "%.3f Kenyatta Avenue", latitude));
            address.setAddressLine(1, "Nairobi");
            return Collections.singletonList(address);
        }
    }

    /** The device's fix and its address, a drag of the map, a place search, then Select. */
    @Test
    public void choosesTheDeliveryPointAndTakesItsSupplierToTheOrderForm() throws Exception {
        logIn("jane@example.com");
        fillCart(101, 201);
        // Fine location is granted and GPS enabled before launch, so this screen gets fixes
        // without asking for permission, unlike the Nairobi test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        MapsActivity activity = launch(MapsActivity.class, new Intent(app, MapsActivity.class)).get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-1.2921);
        fix.setLongitude(36.8219);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to listeners registered with the shadow LocationManager,
        // and the label then shows the fix's geocoded address.
        shadowOf(locations).simulateLocation(fix);
        TextView placeName = activity.findViewById(R.id.place_name);
        waitFor(() -> placeName.getText().toString().equals("-1.292 Kenyatta Avenue, Nairobi"));
        View map = activity.findViewById(R.id.mapview);
        long now = SystemClock.uptimeMillis();
        // A touch down alone must switch the label to the updating text, so this is asserted at
        // once, before any move.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        assertEquals("Updating location ...", placeName.getText().toString());
        // Dragging 100 px upward moves the chosen point south. The address goes from -1.292 to
        // -1.294, so the latitude drops by about 0.002.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 200, 0));
        waitFor(() -> placeName.getText().toString().equals("-1.294 Kenyatta Avenue, Nairobi"));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        assertTrue(search.isShown());
        // Submit is false, so the query only fills the box. The poll waits for exactly one
        // suggestion whose first column is not -2, and a row holding -2 there does not count.
        search.setQuery("sarit", false);
        waitFor(() -> search.getSuggestionsAdapter().getCount() == 1
                && ((Cursor) search.getSuggestionsAdapter().getItem(0)).getInt(0) != -2);
        SearchView.SearchAutoComplete box = search.findViewById(R.id.search_src_text);
        // The box's item click listener is called directly for position 0, the only suggestion,
        // with null views and id 0.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitFor(() -> placeName.getText().toString().equals("Sarit Centre"));

        // The point taken by Select is the searched place, not the earlier fix. Its latitude and
        // longitude must appear in the bundle.
        activity.findViewById(R.id.select).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        Bundle extras = next.getBundleExtra("delivery.alsatix.extra:DESTINATION_EXTRAS");
        assertEquals(-1.2608, extras.getDouble("delivery.alsatix.extra:LOCATION_LATITUDE"), 1e-6);
        assertEquals(36.8023, extras.getDouble("delivery.alsatix.extra:LOCATION_LONGITUDE"), 1e-6);
        // The delivery amount, currency and supplier arrive together with the point in one
        // destination-extras bundle.
        assertEquals(250, extras.getDouble("delivery.alsatix.extra:DELIVERY_AMOUNT"), 0);
        assertEquals("KES", extras.getString("delivery.alsatix.extra:DELIVERY_CURRENCY"));
        assertEquals(1, ((Supplier) extras.getParcelable("delivery.alsatix.extra:ORDER_SUPPLIER")).getId());
    }

    /** Back on the screen after leaving it, the map follows the device's fixes again. */
    @Test
    public void followsTheDeviceAgainAfterTheUserComesBack() throws Exception {
        logIn("jane@example.com");
        fillCart(101);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The controller is kept so the test can drive the screen's lifecycle later.
        ActivityController<MapsActivity> screen = launch(MapsActivity.class, new Intent(app, MapsActivity.class));
        TextView placeName = screen.get().findViewById(R.id.place_name);
        shadowOf(locations).simulateLocation(fix(-1.2921));
        waitFor(() -> placeName.getText().toString().equals("-1.292 Kenyatta Avenue, Nairobi"));

        // Leaving and returning runs pause through resume. Idling the main looper then runs the
        // work this posted before the next fix is fed.
        screen.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // A fix at -1.2700 must still reach the label after the return, which shows the screen
        // listens for fixes again.
        shadowOf(locations).simulateLocation(fix(-1.2700));
        waitFor(() -> placeName.getText().toString().equals("-1.270 Kenyatta Avenue, Nairobi"));
    }

    /**
     * Builds a GPS fix at the given latitude, with the same longitude as the other test and the
     * current time.
     */
    private static Location fix(double latitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(36.8219);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /** Without location access the map starts in Nairobi; a point that no supplier serves is refused. */
    @Test
    public void startsInNairobiWithoutLocationAccessAndRefusesAnUnservedPoint() throws Exception {
        logIn("jane@example.com");
        fillCart(101, 201);
        MapsActivity activity = launch(MapsActivity.class, new Intent(app, MapsActivity.class)).get();
        // Without a grant the screen asks for permission, which shows up as the next started
        // activity carrying the request-permissions action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // The denial is delivered by hand with request code 107. The map then starts at a point
        // whose address matches the -1.292 fix in the first test.
        activity.onRequestPermissionsResult(107, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        TextView placeName = activity.findViewById(R.id.place_name);
        waitFor(() -> placeName.getText().toString().equals("-1.292 Kenyatta Avenue, Nairobi"));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The airport result lies where no supplier serves. Select must then show the refusal
        // dialog and start nothing.
        search.setQuery("airport", false);
        waitFor(() -> search.getSuggestionsAdapter().getCount() == 1
                && ((Cursor) search.getSuggestionsAdapter().getItem(0)).getInt(0) != -2);
        ((SearchView.SearchAutoComplete) search.findViewById(R.id.search_src_text)).getOnItemClickListener()
                .onItemClick(null, null, 0, 0);
        waitFor(() -> placeName.getText().toString().equals("Jomo Kenyatta International Airport"));
        activity.findViewById(R.id.select).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Sorry, we don't deliver to this location yet."));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
