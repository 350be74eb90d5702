/*
 * Hosts a MapFragment and feeds it the device location, after sending users with no stored access
 * token to FlowActivity; onResume closes the screen when the cart is empty. The first onResume
 * checks the fine-location permission, and once it is granted startLocationTracking builds a
 * LocationRequest and a settings request, then either starts updates or asks the settings API,
 * whose answer arrives in onResult. Fixes reach onLocationChanged, which stores them in
 * lastLocation and forwards them to mapFragment; when permission or settings are refused, the
 * fragment gets lastLocation or its default spot. Connection failures go through a resolution
 * activity or an error dialog, and resolvingError allows only one at a time.
 */
package com.alsatix.android.alsatix.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;
import com.alsatix.android.alsatix.fragments.MapFragment;
import com.alsatix.android.alsatix.views.adapters.SuggestionCursorAdapter;
import com.alsatix.android.alsatix.views.elements.CustomSearchView;

import app.delivery.ColorUtils;
import app.delivery.UiHelper;
import app.order.model.Cart;

/**
 * Registers itself as the Play services connection and failure callback, the fused-location
 * listener, the settings-check result callback and the permission-result receiver, so all these
 * answers come back to the methods below.
 */
public class MapsActivity extends BaseActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        ResultCallback<LocationSettingsResult>,
        ActivityCompat.OnRequestPermissionsResultCallback {

    public static final String TAG = MapsActivity.class.getSimpleName();

    static final LatLngBounds MAP_BOUNDS = new LatLngBounds(
            new LatLng(-1.430571, 36.650945),
            new LatLng(-1.129622, 37.120314));

    //Location Objects
    protected Location lastLocation;
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop.
     */
    protected GoogleApiClient googleApiClient;
    /**
     * Rebuilt by createLocationRequest on each startLocationTracking call; it must exist before
     * buildLocationSettingsRequest adds it and before startLocationUpdates uses it.
     */
    protected LocationRequest locationRequest;
    protected LocationSettingsRequest locationSettingsRequest;

    RelativeLayout mapLayout;
    Toolbar toolbar;
    SuggestionCursorAdapter suggestionsAdapter;
    /**
     * Height of the theme's action bar in pixels, read in onCreate; 0 when the theme leaves the
     * attribute unset.
     */
    int actionBarSize;
    private Menu optionsMenu;
    /**
     * True while a connection-error resolution activity or error dialog is open, so
     * onConnectionFailed starts no second one; cleared in onActivityResult for 1001 or when
     * ErrorDialogFragment is dismissed, and carried across recreation in the saved state.
     */
    private boolean resolvingError = false;
    PendingResult<AutocompletePredictionBuffer> placeResult;
    /**
     * In this class it is set only from the saved state; while false, startLocationTracking always
     * goes through the settings check and onPause leaves updatesPaused false.
     */
    protected Boolean requestingLocationUpdates = false;
    // Whether the delayed map fragment init has already been scheduled
    protected Boolean retryScheduled = false;
    MapFragment mapFragment;
    ProgressDialog progressDialog;
    /**
     * Makes the permission check run on the first onResume only; later resumes instead restart
     * tracking when onPause stopped it.
     */
    private boolean permissionChecked = false;
    /**
     * Whether onPause removed running location updates, so onResume asks for them again.
     */
    private boolean updatesPaused = false;

    /**
     * Rebuilds the map fragment when the "delivery.alsatix.extra:ACTION_MAP_NPE" broadcast arrives.
     * It is registered in onCreate and unregistered in onDestroy.
     */
    public class GlThreadErrorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Crashlytics.log(Log.ERROR, TAG, "GLThread NullPointerException Received");
            //Replace the old Map fragment with a new map fragment
            if (getSupportFragmentManager().findFragmentById(R.id.mapFragment) != null) {
                // Only swaps when a fragment already sits in the container; the field is updated
                // too, so later location and fallback calls reach the new fragment, which gets the
                // same intent extras as the first one.
                mapFragment = MapFragment.newInstance();
                mapFragment.setArguments(getIntent().getExtras());
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.mapFragment, mapFragment);
                transaction.commit();
            }
        }
    }

    GlThreadErrorReceiver glThreadErrorReceiver = new GlThreadErrorReceiver();

    /**
     * Rebuilds both requests on every call, then starts updates directly only when the client is
     * connected and requestingLocationUpdates is true; otherwise the settings check runs and
     * onResult decides.
     */
    private void startLocationTracking(){
        buildLocationRequests();
        if (googleApiClient.isConnected()
                && requestingLocationUpdates) {
            startLocationUpdates();
        } else {
            checkLocationSettings();
        }
    }

    private void buildLocationRequests(){
        createLocationRequest();
        buildLocationSettingsRequest();
    }

    protected synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        // enableAutoManage ties the client to this activity with client id 0 and this as the
        // listener for unresolved failures.
        builder.enableAutoManage(this, 0, this);
        builder.addApi(Places.GEO_DATA_API);
        builder.addApi(Places.PLACE_DETECTION_API);
        builder.addApi(LocationServices.API);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        googleApiClient = builder.build();
    }

    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // Always shows the settings dialog, without an option to suppress future ones.
        builder.setAlwaysShow(true);
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
    }

    /**
     * Asynchronous: the result comes back to onResult; locationSettingsRequest must already be
     * built, which startLocationTracking ensures.
     */
    protected void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        googleApiClient,
                        locationSettingsRequest
                );
        result.setResultCallback(this);
    }

    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        // Asks for a fix about every 10 s (10000 ms) but accepts them as often as every 5 s (5000
        // ms), at high accuracy.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public void clearResolvingError() {
        resolvingError = false;
    }

    protected void startLocationUpdates() {
        // Does nothing while the client is not connected, so neither the update request nor the
        // delayed map init is scheduled then.
        if (googleApiClient.isConnected())
        {
            try {

                // Fixes are delivered to this activity's onLocationChanged; the request's status
                // goes to RequestLocationUpdatesCallback.
                PendingResult<Status> result = LocationServices.FusedLocationApi.requestLocationUpdates(
                        googleApiClient,
                        locationRequest,
                        this
                );
                // A revoked location permission surfaces as the SecurityException caught below; it
                // is only logged.
                result.setResultCallback(new RequestLocationUpdatesCallback(this));

            } catch (SecurityException e) {
                Crashlytics.log(Log.ERROR, TAG, "Location Updates SecurityException");
                Crashlytics.logException(e);
            }
            // Schedule the delayed map fragment init only once
            if (!retryScheduled) {
                // retryScheduled is never reset in this class, so the MapFragmentInitRunnable is
                // posted at most once per activity instance, 15000 ms (15 s) after the first
                // connected start.
                retryScheduled = true;
                Handler handler = new Handler();
                handler.postDelayed(new MapFragmentInitRunnable(this), 15000);
            }
        }
    }

    protected void stopLocationUpdates() {
        // Removing needs a connected client; the removal status is handled by
        // RemoveLocationUpdatesCallback.
        if (googleApiClient.isConnected()) {
            PendingResult<Status> result = LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);

            result.setResultCallback(new RemoveLocationUpdatesCallback(this));
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(TAG, "Connected to GoogleApiClient");
        // A location already known from the saved state or an update is forwarded as is; otherwise
        // the fused provider's last known location is fetched, stored and forwarded. Updates
        // themselves are not started here.
        if (lastLocation == null) {
            try {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                mapFragment.onLocationChanged(lastLocation);

            } catch (SecurityException e) {
                Crashlytics.log(Log.ERROR, TAG, "GoogleApiClient onConnected SecurityException");
                Crashlytics.logException(e);
            }
        }
        else
        {
            mapFragment.onLocationChanged(lastLocation);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 answers the settings dialog started in onResult; 1001 answers a
        // connection-error resolution from onConnectionFailed or the Play services error dialog.
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        startLocationUpdates();
                        break;
                    // A refused settings change falls back to the stored location, or to the
                    // fragment's default spot when none is known; result codes other than OK and
                    // CANCELED are ignored.
                    case Activity.RESULT_CANCELED:
                        if (lastLocation == null) {
                            mapFragment.moveToDefaultLocation();
                        } else {
                            mapFragment.onLocationChanged(lastLocation);
                        }
                        break;
                }
                break;
            case 1001:
                // Cleared for any result so a later failure may start a new resolution.
                resolvingError = false;
                if (resultCode == Activity.RESULT_OK) {
                    // Make sure the app is not already connected or attempting to connect
                    if (!googleApiClient.isConnecting() &&
                            !googleApiClient.isConnected()) {
                        // Reconnect only when not already connecting or connected; success then
                        // arrives in onConnected.
                        googleApiClient.connect();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a stored access token, FlowActivity is started with this screen's TAG as
        // destination and a reason text, and this activity is finished.
        if (!prefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
            Intent intent = new Intent(this, FlowActivity.class);
            intent.putExtra("delivery.alsatix.extra:DESTINATION", TAG);
            intent.putExtra(
                    "delivery.alsatix.extra:DESTINATION_REQUIRES_AUTH",
                    getString(R.string.auth_reason_delivery)
            );
            startActivity(intent);
            finish();
        }
        setContentView(R.layout.activity_maps);
        // Restored before the client is built, so a resolution still open across recreation is not
        // started a second time.
        resolvingError = savedInstanceState != null
                && savedInstanceState.getBoolean("resolving_error", false);
        ButterKnife.bind(this);
        //Read the ActionBar size value
        TypedArray styledAttributes = getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        // getDimension returns pixels, or 0 when the attribute is missing; recycle must follow to
        // release the TypedArray.
        actionBarSize = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        // Needs toolbar bound by ButterKnife above.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        int color = ContextCompat.getColor(this, R.color.colorPrimary);
        toolbar.setNavigationIcon(ColorUtils.tintDrawable(toolbar.getNavigationIcon(), color));
        toolbar.setOverflowIcon(ColorUtils.tintDrawable(toolbar.getOverflowIcon(), color));

        registerReceiver(
                glThreadErrorReceiver,
                new IntentFilter("delivery.alsatix.extra:ACTION_MAP_NPE")
        );

        mapFragment = MapFragment.newInstance();
        mapFragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fresh fragment is made on every create; when the container already holds one after
        // recreation it is replaced, so the mapFragment field names the fragment in the container.
        if(getSupportFragmentManager().findFragmentById(R.id.mapFragment) == null) {
            transaction.add(R.id.mapFragment, mapFragment);
            transaction.commit();
        }
        else
        {
            transaction.replace(R.id.mapFragment, mapFragment);
            transaction.commit();
        }

        progressDialog = new ProgressDialog(this);
        buildGoogleApiClient();

        // Must run after mapFragment is set, since a restored location is forwarded to it at once.
        restoreValuesFromBundle(savedInstanceState);

        // Created here and attached to the search view in onCreateOptionsMenu.
        suggestionsAdapter = new SuggestionCursorAdapter(
                this,
                "delivery.alsatix.extra:LOCATIONS",
                null,
                0);

        Window window = getWindow();
        int version = Build.VERSION.SDK_INT;
        // On API 23 and up the white status bar gets dark icons through the light-status-bar flag;
        // on 21 and 22, where that flag does not exist, both bars take the primary color instead.
        if (version >= 23) {
            mapLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.WHITE);
        }
        else if (version >= 21)
        {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        optionsMenu = menu;
        // Assumes super has put an item R.id.action_search in the menu whose action view is a
        // CustomSearchView; the cast fails otherwise.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        Drawable searchIcon = ResourcesCompat.getDrawable(
                getResources(), R.drawable.ic_search_black_24dp, null
        );
        searchItem.setIcon(ColorUtils.tintDrawable(searchIcon, ContextCompat.getColor(this, R.color.colorPrimary)));
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        CustomSearchView searchView = (CustomSearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setActivity(this);
        // The support SearchView's inner text field, reached by its id, is restyled below.
        SearchView.SearchAutoComplete theTextArea = searchView.findViewById(R.id.search_src_text);
        // Searchable info comes from this activity's manifest entry; suggestions, taps on them and
        // typed queries go to the adapter and the two listeners.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
        searchView.setSuggestionsAdapter(suggestionsAdapter);
        searchView.setOnSuggestionListener(new SuggestionClickListener(this, searchView));
        searchView.setOnQueryTextListener(new PlaceQueryTextListener(this));
        // With font_nunito as N the path reads fonts/N/N-Regular.ttf inside the app assets.
        String fontPath = "fonts/" +
                getString(R.string.font_nunito) + '/' +
                getString(R.string.font_nunito) + "-Regular.ttf";
        // Apply the custom font to the search textArea
        Typeface cTypeface = Typeface.createFromAsset(getAssets(), fontPath);
        theTextArea.setTypeface(cTypeface);
        theTextArea.setHint(R.string.delivery_location);
        theTextArea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.5f);
        Drawable leftIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_search_black_24dp, null);
        theTextArea.setCompoundDrawablesWithIntrinsicBounds(
                ColorUtils.tintDrawable(leftIcon, ContextCompat.getColor(this, R.color.colorPrimary)),
                null,
                null,
                null);
        // 10 dp converted to pixels for the gap between the search icon and the text.
        theTextArea.setCompoundDrawablePadding(UiHelper.dpToPx(this, 10.0f));
        // Expand Immediately
        searchItem.expandActionView();
        // Expanding and un-iconifying shows the field open at once; clearFocus then leaves it
        // without input focus.
        searchView.setIconified(false);
        searchView.clearFocus();

        return true;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(glThreadErrorReceiver);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are dropped; a kept one also serves as the fallback after refused permission
        // or settings and is saved in onSaveInstanceState.
        if (location != null) {
            lastLocation = location;
            mapFragment.onLocationChanged(lastLocation);
        }
    }

    /**
     * Stops location updates, but does not disconnect the GoogleApiClient object. onResume asks
     * for them again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            // Remembers whether updates were meant to run, so onResume restarts tracking only in
            // that case.
            updatesPaused = requestingLocationUpdates;
            stopLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        Log.e(TAG, "On Request Permission Result");
        // 107 is the code checkLocationPermission sends; an empty grantResults, as when the
        // request is interrupted, counts as a denial.
        if(requestCode == 107)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Log.e(TAG, "Set Location Aware");
                startLocationTracking();
                mapFragment.moveToMyLocation();
            }
            else
            {
                // Denied: show the stored location, or the fragment's default spot when none is
                // known.
                if (lastLocation == null) {
                    mapFragment.moveToDefaultLocation();
                    Log.e(TAG, "Set Default Location");
                } else {
                    mapFragment.onLocationChanged(lastLocation);
                    Log.e(TAG, "Set GPS Location");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Cart cart = Cart.getInstance(this);
        // An empty cart closes the screen before any permission or location work.
        if (cart.getCount() == 0)
            finish();
        else if (!permissionChecked) {
            checkLocationPermission();
            // Set after the check, so it runs only on the first resume with items in the cart;
            // later resumes restart tracking only when onPause stopped running updates.
            permissionChecked = true;
        } else if (updatesPaused) {
            startLocationTracking();
        }
    }

    /**
     * Stores activity data in the Bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // These keys are read back by restoreValuesFromBundle and, for resolving_error, by
        // onCreate.
        savedInstanceState.putBoolean("requesting-location-updates", requestingLocationUpdates);
        savedInstanceState.putParcelable("location", lastLocation);
        savedInstanceState.putBoolean("resolving_error", resolvingError);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            // Reconnecting on each start triggers onConnected again, which re-sends the location
            // to the fragment.
            googleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason.
        Log.i(TAG, "Connection suspended");
    }

    /**
     * This callback is important for handling errors that
     * may occur while attempting to connect with Google.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());

        // One resolution at a time: a failure while one is open is ignored.
        if (resolvingError) {
            // Already attempting to resolve an error.
            return;
        } else if (result.hasResolution()) {
            try {
                // Set before starting so a failure reported meanwhile is ignored; the outcome
                // arrives in onActivityResult with 1001.
                resolvingError = true;
                result.startResolutionForResult(this, 1001);
            } catch (IntentSender.SendIntentException e) {
                // There was an error with the resolution intent. Try again.
                googleApiClient.connect();
            }
        } else {
            // Show dialog using GoogleApiAvailability.getErrorDialog()
            showErrorDialog(result.getErrorCode());
            // Stays true until ErrorDialogFragment.onDismiss calls clearResolvingError.
            resolvingError = true;
        }
    }

    /**
     * Granted: tracking starts now. Refused before: a non-cancelable dialog explains why, and its
     * single button goes to LocationPermissionClickListener. Otherwise the system prompt is shown
     * with code 107, answered in onRequestPermissionsResult.
     */
    private void checkLocationPermission()
    {
        int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED)
        {
            startLocationTracking();
        }
        else if(ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION))
        {
            CustomDialog.Builder builder = new CustomDialog.Builder();
            builder.setTitle(getString(R.string.location_access));
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.location_permission));
            builder.setButtons(new String[]{getString(R.string.okay)});
            final CustomDialog dialog = builder.create(this);
            dialog.getButtonGroup().getButton(0).setOnClickListener(new LocationPermissionClickListener(this, dialog));
            dialog.show();
        }
        else
        {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    107
            );
        }
    }

    /* Creates a dialog for an error message */
    private void showErrorDialog(int errorCode) {
        // Create a fragment for the error dialog
        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        // Pass the error that should be displayed
        Bundle args = new Bundle();
        // Key read back in ErrorDialogFragment.onCreateDialog.
        args.putInt("dialog_error", errorCode);
        dialogFragment.setArguments(args);
        dialogFragment.show(getSupportFragmentManager(), "errordialog");
    }

    /**
     * A fragment to display an error dialog
     */
    public static class ErrorDialogFragment extends DialogFragment  {

        /**
         * A public empty constructor lets the framework re-create the fragment after recreation;
         * the error code travels in the arguments instead.
         */
        public ErrorDialogFragment() {
        }

        // Builds the dialog shown by this fragment
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Get the error code and retrieve the appropriate dialog
            int errorCode = this.getArguments().getInt("dialog_error");
            // Request code 1001 sends the dialog's resolution result to onActivityResult, case
            // 1001.
            return GoogleApiAvailability.getInstance().getErrorDialog(
                    this.getActivity(), errorCode, 1001);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The host may already be gone; the cast assumes the host is a MapsActivity.
            if (getActivity() != null) {
                ((MapsActivity)getActivity()).clearResolvingError();
            }
        }
    }

    private void restoreValuesFromBundle(Bundle savedInstanceState) {
        // Only present keys are applied; a saved null location is not forwarded.
        if (savedInstanceState != null) {
            if (savedInstanceState.keySet().contains("requesting-location-updates")) {
                requestingLocationUpdates = savedInstanceState.getBoolean("requesting-location-updates");
            }
            if (savedInstanceState.keySet().contains("location")) {
                lastLocation = savedInstanceState.getParcelable("location");
                if(lastLocation != null)
                    mapFragment.onLocationChanged(lastLocation);
            }
        }
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        Log.e(TAG, "On locations Settings Response");
        final Status status = locationSettingsResult.getStatus();
        // Codes other than these three leave the map untouched.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i(TAG, "All location settings are satisfied.");
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i(TAG, "Location settings are not satisfied. Show the user a dialog to " +
                        "upgrade location settings ");
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(this, 1);
                } catch (IntentSender.SendIntentException e) {
                    // A failure to show the dialog is only logged.
                    Crashlytics.log(Log.ERROR, TAG, "Show Location Dialog PendingIntent unable to execute request.");
                    Crashlytics.logException(e);
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog " +
                        "not created.");
                // Settings cannot be changed from here, so the stored location or the default spot
                // is shown.
                if (lastLocation == null) {
                    mapFragment.moveToDefaultLocation();
                } else {
                    mapFragment.onLocationChanged(lastLocation);
                }
                break;
        }
    }
}
