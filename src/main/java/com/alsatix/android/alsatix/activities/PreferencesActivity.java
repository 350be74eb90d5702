package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Spinner;

import com.android.volley.Request;
import app.auth.AuthManager;
import app.delivery.ColorUtils;
import app.delivery.UiHelper;
import app.order.model.CountryDialCode;

import butterknife.ButterKnife;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;
import com.alsatix.android.alsatix.tasks.CountrySpinnerInitTask;
import com.alsatix.android.alsatix.views.adapters.CountryArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Simple preferences screen for setting the user's currency and location.
 */
public class PreferencesActivity extends BaseActivity {
    static final String TAG = "PreferencesActivity";

    // ButterKnife
    CoordinatorLayout coordinatorLayout;
    Toolbar toolbar;
    Spinner currencySpinner;
    Spinner countrySpinner;
    // state
    ProgressDialog progressDialog;

    /**
     * Sets up a spinner's adapter and drop-down width, then fills it in the background
     */
    private void setupSpinner(SparseArray<ArrayList<CountryDialCode>> countryMap, ArrayList<CountryDialCode> groupedCountries, Spinner spinner, String extra) {
        // The extra string is what tells this adapter which spinner it serves, currency or
        // country.
        CountryArrayAdapter currencyAdapter = new CountryArrayAdapter(this, extra);

        spinner.setAdapter(currencyAdapter);
        // Setting width programmatically works here
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The drop-down spans the screen width less 70dp. On a 1080px-wide screen at 3x density,
        // that is 1080 - 210 = 870px.
        spinner.setDropDownWidth(size.x - UiHelper.dpToPx(this, 70.0F));
        // Populate the spinner
        CountrySpinnerInitTask currencyTask = new CountrySpinnerInitTask(this, spinner, countryMap, groupedCountries, currencyAdapter);
        // The spinner is filled by CountrySpinnerInitTask, not here. Its item listener is attached
        // only after this method returns.
        currencyTask.execute();
    }

    /**
     * Sends the profile edit request to the server
     */
    public void editProfile(View view) {
        // Nothing here dismisses the dialog. That is left to the success and error callbacks.
        progressDialog.show();
        // edit the user
        new AuthManager(this, "delivery.alsatix.extra:STRICT_USER", Request.Method.PUT, "https://api.store.example/users",
                new HashMap<>(), new EditProfileSuccessCallback(this), new EditProfileErrorCallback(this), sessionId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // check if we have an active session
        if (!prefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
            // open the fallback screen
            Intent flowIntent = new Intent(this, FlowActivity.class);
            // TAG is sent as the destination, so renaming it changes what FlowActivity receives.
            flowIntent.putExtra("delivery.alsatix.extra:DESTINATION", TAG);
            flowIntent.putExtra("delivery.alsatix.extra:DESTINATION_REQUIRES_AUTH", getString(R.string.auth_reason_preferences));
            startActivity(flowIntent);
            finish();
        }
        // let ButterKnife do its thing
        setContentView(R.layout.activity_preferences);
        ButterKnife.bind(this);

        // set the toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        int accentColor = ContextCompat.getColor(this, R.color.colorPrimary);
        Drawable navigationIcon = toolbar.getNavigationIcon();
        Drawable tintedNavigationIcon = ColorUtils.tintDrawable(navigationIcon, accentColor);
        toolbar.setNavigationIcon(tintedNavigationIcon);
        toolbar.setOverflowIcon(ColorUtils.tintDrawable(toolbar.getOverflowIcon(), accentColor));

        // init
        SparseArray<ArrayList<CountryDialCode>> countryMap = new SparseArray<>();
        // Both spinners' tasks receive this same map and list, and both item listeners read
        // groupedCountries. 232 is only the starting capacity.
        ArrayList<CountryDialCode> groupedCountries = new ArrayList<>(232);

        // configure the currency spinner
        setupSpinner(countryMap, groupedCountries, currencySpinner, "delivery.alsatix.android:CURRENCY");
        currencySpinner.setOnItemSelectedListener(new CurrencySpinnerListener(this, groupedCountries));

        // configure the country spinner
        setupSpinner(countryMap, groupedCountries, countrySpinner, "delivery.alsatix.android:COUNTRY");
        countrySpinner.setOnItemSelectedListener(new CountrySpinnerListener(this, groupedCountries));
        // the country spinner stays disabled on this screen
        countrySpinner.setEnabled(false);

        // Progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessageResId(R.string.working);

        // style the status bar
        Window window = getWindow();
        int api = Build.VERSION.SDK_INT;
        // below API 21 the status bar stays as it is
        if (api < Build.VERSION_CODES.LOLLIPOP) return;
        // below API 23 the status and navigation bars take the primary color
        if (api < Build.VERSION_CODES.M) {
            // clear flags
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the status and navigation bar colors
            // below to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // set color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            return;
        }
        // From API 23 the status bar is white, and the light-status-bar flag turns its icons dark
        // so they stay visible.
        coordinatorLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(Color.WHITE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // These items come from the menu built by super. This screen already offers currency
        // selection and profile editing itself.
        menu.findItem(R.id.action_currency).setVisible(false);
        menu.findItem(R.id.action_edit_profile).setVisible(false);
        return true;
    }
}
