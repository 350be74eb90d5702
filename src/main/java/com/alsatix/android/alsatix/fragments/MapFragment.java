package com.alsatix.android.alsatix.fragments;

import android.animation.ObjectAnimator;
import android.content.res.TypedArray;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.MapsActivity;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;
import com.alsatix.android.alsatix.tasks.FetchAddress;
import com.alsatix.android.alsatix.views.elements.MyMapView;
import com.rey.material.widget.ProgressView;
import com.alsatix.android.alsatix.views.utilities.MarginProxy;

import app.shared.core.common.event.AddressChangeEvent;
import app.order.model.Cart;
import app.order.model.GiftItem;
import app.order.model.Receipt;
import app.auth.AuthManager;
import app.delivery.ColorUtils;
import app.delivery.PreferenceStore;
import app.delivery.UiHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Map picker: the user pans the map under a fixed centre pin. When the camera settles, the centre
 * coordinate is shown and a FetchAddress task is started for it. Selecting posts that coordinate
 * to the suppliers request. Once placeFixed is set, moveCamera ignores every automatic move.
 */
@SuppressWarnings("ResourceType")
public class MapFragment extends Fragment implements MyMapView.UserInteraction {

    static final String TAG = "MapFragment";

    /* Map Properties */
    com.google.android.gms.maps.UiSettings uiSettings;
    GoogleMap map;
    MyMapView mapView;
    Location lastLocation;
    int actionBarHeight;
    /**
     * locationRequested gates both the GPS-driven camera move and moveToDefaultLocation; once
     * locationReceived is set, moveToDefaultLocation does nothing.
     */
    boolean locationRequested = false, locationReceived = false;
    DecimalFormat coordinateFormat;
    FetchAddress addressTask;

    /* Marker Properties */
    RelativeLayout marker;
    ImageView markerIcon;
    ImageView markerX;

    /* My Location Properties */
    boolean placeFixed = false;
    FrameLayout myLocation;
    ImageView myLocationIcon;

    /* Place Properties */
    LinearLayout placeArea;
    ProgressView progressView;
    ImageView placeIcon;
    TextView placeName;
    ObjectAnimator bottomAnimator;
    MarginProxy placeAreaMargin;

    /* Select Button */
    Button select;

    /* Gift to send */
    GiftItem gift;
    Receipt giftDetails;

    /* Preference Store */
    PreferenceStore preferences;

    /**
     * Entry method for the map fragment.
     *
     * @return MapFragment
     */
    public static MapFragment newInstance() {
        MapFragment fragment = new MapFragment();
        // An empty bundle is attached so getArguments() is non-null; onCreate reads the gift
        // extras from it.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    ///////////////////////////
    //
    //  Lifecycle Methods
    //
    ///////////////////////////
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Explicitly plug the Google mechanism into the map
        try {
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            // The failure is logged and swallowed; the map view is still created and asked for a
            // map below.
            Crashlytics.log(Log.ERROR, TAG, "MapInitializer Exception");
            Crashlytics.logException(e);
        }

        // Inform the MapView that its state has been restored and it can try to get a map
        mapView.onCreate(savedInstanceState);

        // Create and pass an interface that Map View can call
        mapView.setMapFragment(this);
        // Cleared on every creation so moveCamera may position the map for the new view.
        placeFixed = false;

        // Request the map asynchronously
        mapView.getMapAsync(new MapReadyListener(this));
    }

    @Subscribe
    public void onAddressChangeEvent(AddressChangeEvent event) {
        // Do not overwrite the text when we are obtaining the location
        if (!placeName.getText().equals("Updating location ...")) {
            placeName.setText(event.address);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = this.getArguments();
        if (args != null) {
            // GIFT_DETAILS is read only when a GiftItem is present. A parcelable of the wrong type
            // is ignored and leaves the field null.
            if (args.containsKey("delivery.alsatix.extra:GIFT") && (args.getParcelable("delivery.alsatix.extra:GIFT") instanceof GiftItem)) {
                gift = args.getParcelable("delivery.alsatix.extra:GIFT");
                if (args.containsKey("delivery.alsatix.extra:GIFT_DETAILS") && (args.getParcelable("delivery.alsatix.extra:GIFT_DETAILS") instanceof Receipt)) {
                    giftDetails = args.getParcelable("delivery.alsatix.extra:GIFT_DETAILS");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create the view
        View v = inflater.inflate(R.layout.fragment_map, container, false);

        // Bind nodes to butter knives
        ButterKnife.bind(this, v);

        // Hide the marker x
        fadeView(markerX, 1.0f, 0.0f, 1);

        // Calculate the actual Action Bar Height
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        TypedArray styledAttributes = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // Falls back to 0 when the theme has no actionBarSize, so all offsets below then ignore
        // the action bar.
        actionBarHeight = (int) styledAttributes.getDimension(0, 0);
        // TypedArray instances are pooled and must be recycled after use.
        styledAttributes.recycle();

        // Calculate the Visible Map Height, taking into account the actionbar height
        int visibleMapHeight = metrics.heightPixels - (actionBarHeight + UiHelper.dpToPx(getActivity(), 115.0f));
        // Calculate the Map Centre Y, taking into account the action bar height and the marker height
        int mapCentreY = (visibleMapHeight / 2) - UiHelper.dpToPx(getActivity(), 59.0f);

        // Set the marker margin just above the center of the map accounting for the height of the action bar
        MarginProxy mp = new MarginProxy(marker);
        // Example at density 3 with a 1920px screen and a 168px action bar: visible = 1920 - (168
        // + 345) = 1407, centre = 703 - 177 = 526, top margin = 694.
        mp.setTopMargin(mapCentreY + actionBarHeight);

        // Create an Map Touch Listener to respond to pressing the map
        MapTouchListener mapTouchListener = new MapTouchListener(this);

        // Apply touch listener to Marker and Map Area, to ignore touches on non interactive elements
        marker.setOnTouchListener(mapTouchListener);
        placeArea.setOnTouchListener(mapTouchListener);
        myLocation.setOnTouchListener(mapTouchListener);

        // Set the circular progress view style and start the animation
        progressView.applyStyle(R.style.ThemeInColorCircularProgressView);
        // Spins from creation until the first onCameraIdle hides it.
        progressView.start();

        // Save the original place area object
        placeAreaMargin = new MarginProxy(placeArea);

        // Set the coordinate format for place display items
        coordinateFormat = new DecimalFormat("0.0000000");

        // Supplies the country code sent by selectLocation.
        preferences = PreferenceStore.getInstance(getActivity().getApplicationContext());

        // Apply accent colors to the icons
        markerIcon.setImageDrawable(ColorUtils.tintDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_person_pin_black_36dp, null), ContextCompat.getColor(getContext(), R.color.origin_blue)));
        markerX.setImageDrawable(ColorUtils.tintDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_clear_grey_18dp, null), ContextCompat.getColor(getContext(), R.color.origin_blue)));
        myLocationIcon.setImageDrawable(ColorUtils.tintDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_my_location_black_24dp, null), ContextCompat.getColor(getContext(), R.color.colorPrimary)));
        placeIcon.setImageDrawable(ColorUtils.tintDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_person_pin_black_24dp, null), ContextCompat.getColor(getContext(), R.color.colorPrimary)));

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // MapView must receive each host lifecycle call. onPause forwards before super and
        // onResume forwards before super.
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    /**
     * Registers this fragment for events.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop: address events arriving while stopped are not delivered.
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters this fragment from events.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Handles click on the select button
     */
    public void selectLocation() {
        // Obtain the current centre coordinates
        LatLng coordinates = map.getCameraPosition().target;

        // Add the parameters
        HashMap<String, String> params = new HashMap<>();
        params.put("latitude", Double.toString(coordinates.latitude));
        params.put("longitude", Double.toString(coordinates.longitude));
        params.put("country_code", preferences.getString("delivery.alsatix.extra:COUNTRY_CODE"));
        params.put("products", Cart.getInstance(getContext()).toJson(true));

        // Show the progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.working));
        progressDialog.show();

        // The hosting activity must be a MapsActivity or this cast throws. The progress dialog is
        // handed to both listeners; nothing here dismisses it.
        new AuthManager(
            getContext(), "delivery.alsatix.extra:STRICT_USER",
            Request.Method.POST,
            "https://api.shop.example/suppliers/available",
            params,
            new SuppliersResponseListener(this, progressDialog, coordinates),
            new SuppliersErrorListener(this, progressDialog),
            ((MapsActivity) getActivity()).getSessionId()
        );
    }

    /**
     * Handles the action of removing the finger from the map
     */
    @Override
    public void onTouchUp() {
        // Touch events can arrive before the map is ready or after detach.
        if (map == null || getActivity() == null) {
            return;
        }
        // The pin drops back to a 10dp offset; onTouchDown lifts it to 0.
        ObjectAnimator markerAnimator = ObjectAnimator.ofInt(new MarginProxy(markerIcon), "topMargin", UiHelper.dpToPx(getActivity(), 10.0f));
        markerAnimator.setDuration(250);
        markerAnimator.start();

        // Hide the marker x
        fadeView(markerX, 1.0f, 0.0f, 250);
        fadeView(markerIcon, 0.7f, 1.0f, 250);

        // A bottom margin of 0 slides the place panel back into view.
        bottomAnimator = ObjectAnimator.ofInt(placeAreaMargin, "bottomMargin", 0);
        bottomAnimator.setDuration(250);
        bottomAnimator.start();
        // This is the same 115dp subtracted in onCreateView to place the pin, so the camera target
        // stays under it.
        map.setPadding(0, actionBarHeight, 0, UiHelper.dpToPx(getActivity(), 115.0f));
    }

    /**
     * Handles the callback operations for pressing the map
     */
    @Override
    public void onTouchDown() {
        if (map == null || getActivity() == null) {
            return;
        }

        // onAddressChangeEvent checks for this exact text so it doesn't overwrite it mid-drag.
        placeName.setText("Updating location ...");
        placeIcon.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        progressView.start();

        ObjectAnimator markerAnimator = ObjectAnimator.ofInt(new MarginProxy(markerIcon), "topMargin", UiHelper.dpToPx(getActivity(), 0.0f));
        markerAnimator.setDuration(250);
        markerAnimator.start();

        fadeView(markerIcon, 1.0f, 0.7f, 250);
        fadeView(markerX, 0.0f, 1.0f, 250);

        // Hide the place area
        bottomAnimator = ObjectAnimator.ofInt(placeAreaMargin, "bottomMargin", UiHelper.dpToPx(getActivity(), -65.0f));
        // A bottom margin of -65dp pushes the panel below the screen edge.
        bottomAnimator.setDuration(250);
        bottomAnimator.start();
        // Shrink the padding so the location is near the top of the screen
        map.setPadding(0, actionBarHeight, 0, UiHelper.dpToPx(getActivity(), 55.0f));
    }

    /**
     * Runs the camera setup after a short delay.
     */
    final void scheduleCameraSetup() {
        // new Handler() binds to the calling thread's Looper, so this must run on the main thread.
        Handler handler = new Handler();
        // The 250ms delay equals the marker and panel animation length.
        handler.postDelayed(new CameraSetupTask(this), 250);
    }

    ///////////////////////////////////////////////
    //
    //  Custom Location Marker Logic Methods
    //
    ///////////////////////////////////////////////
    @Override
    public void onCameraIdle() {
        // Obtain the centre coordinates
        LatLng coordinates = map.getCameraPosition().target;

        // Example: "0.0000000" shows -1.2924430, 36.8212910 until an address arrives.
        placeName.setText(coordinateFormat.format(coordinates.latitude) + ", " + coordinateFormat.format(coordinates.longitude));

        placeIcon.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        progressView.stop();

        // If there is already a task running, cancel it
        if (addressTask != null) {
            // The previous lookup is cancelled and dropped so only the newest camera position has
            // a live task.
            addressTask.cancel(true);
            addressTask = null;
        }

        // Skipped when detached. The task gets the application context, not the activity.
        if (getActivity() != null) {
            // Execute the new task
            addressTask = new FetchAddress(getActivity().getApplicationContext(), coordinates);
            addressTask.execute();
        }
    }

    /**
     * Enables the my-location layer on the map
     */
    public void moveToMyLocation() {
        // Does nothing before the map is ready or once the layer is already on.
        if (map == null || map.isMyLocationEnabled()) {
            return;
        }
        try {
            // Throws SecurityException without location permission; that is logged and the layer
            // stays off.
            map.setMyLocationEnabled(true);
        } catch (SecurityException se) {
            Crashlytics.log(Log.ERROR, TAG, "My Location Disabled: SecurityException");
            Crashlytics.logException(se);
        }
    }

    public boolean isPlaceFixed() {
        return placeFixed;
    }

    /**
     * Rollback listener, should only trigger when we don't have coordinates
     */
    public void moveToDefaultLocation() {
        // Moves only while no GPS reading has arrived: when a location was requested, or when the
        // map is ready and no place is fixed. moveCamera itself still refuses once placeFixed is set.
        if (!locationReceived && (locationRequested || (map != null && !placeFixed))) {
            // Locate place at -1.292443, 36.821291 with zoom of 16
            moveCamera(-1.292443, 36.821291, 16);
        }
    }

    public void moveCamera(double latitude, double longitude, int zoom) {
        // After a place is found, GPS and default moves must not override it.
        if (placeFixed) {
            return;
        }
        // Simulate a not touching state for the animation to take effect
        if (getActivity() != null) {
            // This resets the pin, panel and padding first. The 250ms delay lets those animations
            // finish before the camera moves. The move is dropped if the fragment is detached.
            onTouchUp();
            Handler handler = new Handler();
            handler.postDelayed(new MoveCameraTask(this, latitude, longitude, zoom), 250);
        }
    }

    public void fadeView(ImageView view, float startAlpha, float endAlpha, int duration) {
        AlphaAnimation alpha = new AlphaAnimation(startAlpha, endAlpha);
        alpha.setDuration(duration);
        // Keeps the end alpha afterwards. Without it the view snaps back, and the 1ms fade in
        // onCreateView would not hide markerX.
        alpha.setFillAfter(true);
        view.startAnimation(alpha);
    }

    public void onPlaceFound(LatLng coordinates, CharSequence address, String addressKey) {
        if (map != null) {
            // placeFixed is set only when the map exists. The analytics below run regardless and
            // require a non-null address.
            placeFixed = true;

            // Centre the camera on the found place
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(coordinates, (float) 16.0);
            map.moveCamera(update);

            // Display the address
            placeName.setText(address);

            // Show the map pin and hide the progress bar
            placeIcon.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            progressView.stop();
        }
        Answers.getInstance().logCustom(new CustomEvent("Place Found")
            .putCustomAttribute("Place Name", address.toString())
            .putCustomAttribute("Place Latitude", coordinates.latitude)
            .putCustomAttribute("Place Longitude", coordinates.longitude));
    }

    final void showErrorDialog(String message, boolean retry) {
        CustomDialog.Builder builder = new CustomDialog.Builder();
        builder.setTitle(getString(R.string.oops));
        builder.setCancelable(true);
        builder.setMessage(message);
        if (retry) {
            builder.setButtons(new String[]{getString(R.string.dismiss), getString(R.string.retry)});
        } else {
            builder.setButtons(new String[]{getString(R.string.okay)});
        }

        CustomDialog dialog = builder.create(getActivity());
        // Button 0 is always present (dismiss or okay). Button 1 exists only when retry is true.
        dialog.getButtonGroup().getButton(0).setOnClickListener(new ErrorDismissListener(this, dialog));
        if (retry) {
            dialog.getButtonGroup().getButton(1).setOnClickListener(new LocationRetryListener(this, dialog));
        }
        dialog.show();
    }

    /////////////////////////////////
    //
    //  Location Response Methods
    //
    /////////////////////////////////
    public void onLocationChanged(Location gpsReading) {
        // Null readings are ignored entirely.
        if (gpsReading != null) {
            locationReceived = true;
            lastLocation = gpsReading;

            // Handle the camera
            if (locationRequested) {
                // Runs on every reading while locationRequested is true. The camera follows each
                // reading until a place is fixed.
                scheduleCameraSetup();
                if (!placeFixed) {
                    moveCamera(lastLocation.getLatitude(), lastLocation.getLongitude(), 16);
                }
            }
        }
    }
}
