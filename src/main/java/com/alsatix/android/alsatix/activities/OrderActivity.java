/*
 * Runs the checkout screen: it shows the shared cart's totals, collects buyer and optional
 * gift-recipient details, validates them and submits the order for payment. updateTotals
 * recomputes the totals when the cart notifies its observers, when a ProductUpdateEvent arrives
 * and on every resume. It fills the labels in the user's display currency and also computes
 * payableTotal from the KES amounts, and confirmOrder uses that value to pick a payment route.
 * Delivery location, gift and gift details come from intent extras read by applyIntentExtras, both
 * at creation and in onNewIntent. Requests go through AuthManager, and card payment results come
 * back in onActivityResult, which sends a PUT for the created order.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.google.android.gms.maps.model.LatLng;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.CartDialog;
import com.alsatix.android.alsatix.dialogs.PaymentDialog;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;
import com.alsatix.android.alsatix.rave.RaveConstants;
import com.alsatix.android.alsatix.rave.RavePayActivity;
import com.alsatix.android.alsatix.tasks.CountrySpinnerInitTask;
import com.alsatix.android.alsatix.tasks.FetchAddress;
import com.alsatix.android.alsatix.views.adapters.CountryArrayAdapter;
import com.alsatix.android.alsatix.views.elements.CustomFontButton;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;
import com.alsatix.android.alsatix.views.elements.IconifiedEditText;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.ProgressView;

import com.android.volley.Request;
import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ColorUtils;
import app.delivery.UiHelper;
import app.store.client.core.events.ProductUpdateEvent;
import app.common.core.lib.events.SpinnerBuiltEvent;
import app.common.core.lib.form.watcher.FormTextWatcher;
import app.order.model.Cart;
import app.order.model.CountryDialCode;
import app.order.model.GiftItem;
import app.order.model.Receipt;
import app.order.model.Supplier;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observes the shared Cart through java.util.Observer. It also receives EventBus events, but only
 * between onStart and onStop, where it registers and unregisters itself.
 */
public class OrderActivity extends BaseActivity implements Observer {
    static final String TAG = "OrderActivity";

    Toolbar toolbar;
    NestedScrollView scrollView;
    CustomFontTextView totalCartCountTextView;
    CustomFontTextView totalTextView;
    LinearLayout orderForm;
    LinearLayout formattedMobileNumber;
    LinearLayout formattedRecipientMobileNumber;
    IconifiedEditText nameEditText;
    IconifiedEditText emailAddressEditText;
    IconifiedEditText locationDescriptionEditText;
    IconifiedEditText recipientNameEditText;
    IconifiedEditText recipientMobileNumberEditText;
    CustomFontButton payWithMpesa;
    CustomFontButton payWithCard;
    ProgressView discountProgressView;
    ImageView discountRefreshIcon;
    CheckBox discountCheckbox;
    Spinner dialCodeSpinner;
    Spinner recipientDialCodeSpinner;
    CustomFontTextView recipientLabel;
    IconifiedEditText mobileNumberEditText;
    CustomFontTextView engravingAmountTextView;
    CustomFontTextView deliveryTextView;
    CustomFontTextView discountTextView;
    CustomFontTextView discountLeftTextView;
    CustomFontTextView payTextView;
    LinearLayout basePayRow;
    CustomFontTextView basePayTextView;
    LinearLayout orderLayout;
    RelativeLayout discountLeftRow;
    LinearLayout engravingAmountRow;
    /**
     * Filled by CountrySpinnerInitTask together with dialCodeList. getDialCodes exposes it to
     * other code.
     */
    SparseArray<ArrayList<CountryDialCode>> dialCodes;
    /**
     * Entries in the same order as the adapter shared by both dial-code spinners. A position found
     * by searching this list is used directly as a spinner selection index. While the list is
     * still empty, those searches select nothing.
     */
    ArrayList<CountryDialCode> dialCodeList;
    /**
     * Holds the error views added by UiHelper.addErrorView during confirmOrder and is shared with
     * every FormTextWatcher. confirmOrder submits only when this map is empty after all checks.
     */
    HashMap<Integer, CustomFontTextView> formErrors;
    /**
     * Non-null only when the intent carried a GiftItem extra. It switches on the recipient fields,
     * the engraving total and the gift request parameters.
     */
    GiftItem gift;
    /**
     * Shared cart instance. This activity registers as its observer in onCreate and unregisters in
     * onDestroy.
     */
    Cart cart;
    /**
     * Read in onActivityResult to build the order's update URL from its "id" field.
     */
    JSONObject orderJson;
    /**
     * Bundle of delivery extras: location latitude and longitude, delivery amount and currency,
     * and an optional supplier. updateTotals and confirmOrder read it, so it must be set by
     * applyIntentExtras before either runs.
     */
    Bundle destinationExtras;
    /**
     * Set on the first fetchUser call. Later calls on the same instance return at once, including
     * the ones made by each onResume.
     */
    boolean userLoaded = false;
    /**
     * When true, updateDiscountView shows the checkbox after a refresh but does not tick it
     * automatically.
     */
    boolean discountAutoCheckDisabled = false;
    /**
     * productsTotal through grandTotal hold amounts converted to the display currency, as shown in
     * the labels. discountAmount and payableTotal are worked out from KES amounts.
     */
    double productsTotal;
    double giftTotal;
    double deliveryTotal;
    double discountTotal;
    double grandTotal;
    double discountAmount;
    /**
     * Amount in KES that confirmOrder compares against 10 to choose between the payment dialog,
     * card payment and a discount-only order.
     */
    double payableTotal;
    /**
     * Optional existing gift details. When present, they prefill the recipient fields and add
     * gift_details_id to the order.
     */
    Receipt giftDetails;
    /**
     * Kept so postOrder can hide the payWithMpesa dialog before it starts the order request.
     */
    PaymentDialog paymentDialog;

    /**
     * Stores the destination bundle, starts an address lookup for its coordinates and, when a
     * GiftItem extra is present, shows the recipient fields. Because onCreate calls it after the
     * views are bound, the dial-code lists are created and formErrors is set up, those fields can
     * be touched safely here.
     */
    private void applyIntentExtras(Intent intent) {
        destinationExtras = intent.getBundleExtra("delivery.alsatix.extra:DESTINATION_EXTRAS");

        new FetchAddress(getApplicationContext(), new LatLng(
                destinationExtras.getDouble("delivery.alsatix.extra:LOCATION_LATITUDE"),
                destinationExtras.getDouble("delivery.alsatix.extra:LOCATION_LONGITUDE"))
        ).execute();

        // The instanceof check skips a GIFT extra that is missing or of another type. In that case
        // gift keeps its previous value and the gift views are not shown.
        if (intent.hasExtra("delivery.alsatix.extra:GIFT") &&
                intent.getParcelableExtra("delivery.alsatix.extra:GIFT") instanceof GiftItem) {
            gift = intent.getParcelableExtra("delivery.alsatix.extra:GIFT");
            engravingAmountRow.setVisibility(View.VISIBLE);
            recipientLabel.setVisibility(View.VISIBLE);
            recipientNameEditText.setVisibility(View.VISIBLE);
            formattedRecipientMobileNumber.setVisibility(View.VISIBLE);

            if (intent.hasExtra("delivery.alsatix.extra:GIFT_DETAILS") &&
                    intent.getParcelableExtra("delivery.alsatix.extra:GIFT_DETAILS") instanceof Receipt) {
                giftDetails = intent.getParcelableExtra("delivery.alsatix.extra:GIFT_DETAILS");
                // The Receipt's title is used as the recipient name and its description as the
                // recipient's phone number.
                recipientNameEditText.setText(giftDetails.getTitle());

                try {
                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                    // Numbers without a leading + are read using the stored COUNTRY_CODE
                    // preference as the default region.
                    Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(
                            giftDetails.getDescription(),
                            prefs.getString("delivery.alsatix.extra:COUNTRY_CODE")
                    );

                    // Selects the first list entry whose dial code matches. For example, a parsed
                    // country code of 44 selects the first entry whose getDialCode() is 44. Both
                    // spinners are set because they share one adapter and one list order.
                    for (int c = 0; c < dialCodeList.size(); c++) {
                        if (dialCodeList.get(c).getDialCode() == phoneNumber.getCountryCode()) {
                            dialCodeSpinner.setSelection(c);
                            recipientDialCodeSpinner.setSelection(c);
                            break;
                        }
                    }

                    // getNationalNumber drops the country code, so the text field holds only the
                    // national digits, while the country code stays in the spinner.
                    recipientMobileNumberEditText.setText(Long.toString(phoneNumber.getNationalNumber()));
                } catch (NumberParseException e) {
                    // an unparsable number leaves the recipient number field as it is
                }
            }
        }
    }

    /**
     * Changes only the background and text colour of both payment buttons. Click handling is not
     * touched here.
     */
    private void updatePaymentButtons(boolean enabled) {
        if (enabled) {
            payWithMpesa.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.blue_button, null));
            payWithMpesa.setTextColor(Color.WHITE);

            payWithCard.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.blue_button, null));
            payWithCard.setTextColor(Color.WHITE);
        } else {
            payWithMpesa.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.white_bg_cornered, null));
            payWithMpesa.setTextColor(ContextCompat.getColor(this, R.color.grey_text));

            payWithCard.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.white_bg_cornered, null));
            payWithCard.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        }
    }

    /**
     * Prefills name and email from the stored AUTH_USER JSON. If "name" is missing, getString
     * throws before the email is set, so neither field is filled and the error is only logged.
     */
    private void fillUserDetails() {
        if (prefs.contains("delivery.alsatix.extra:AUTH_USER")) {
            JSONObject authUser = prefs.getJsonObject("delivery.alsatix.extra:AUTH_USER");

            try {
                nameEditText.setText(authUser.getString("name"));
                emailAddressEditText.setText(authUser.getString("email"));
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Refreshes the user profile at most once per activity instance. The onboarding flag is passed
     * on to both callbacks, and onResume passes the current checkbox state as that flag.
     */
    protected void fetchUser(final boolean onboarding) {
        if (userLoaded) return;
        userLoaded = true;

        // Puts the discount area into its loading state (unchecked, spinner running) while the
        // request is in flight.
        updateDiscountView(true, false, false);

        // Sends a PUT with an empty parameter map, passing sessionId along with the request.
        new AuthManager(
                this,
                "delivery.alsatix.extra:STRICT_USER",
                Request.Method.PUT,
                "https://api.orders.example/users",
                new HashMap<String, String>(),
                new UserRefreshCallback(this, onboarding),
                new UserRefreshErrorCallback(this, onboarding),
                sessionId
        );
    }

    /**
     * Drives three states of the discount area. reloadState shows a running progress view and
     * clears the checkbox. Otherwise the progress view stops, and refreshState then picks either
     * the checkbox or the refresh icon.
     */
    protected void updateDiscountView(boolean reloadState, boolean useCheckState, boolean refreshState) {
        if (reloadState) {
            discountCheckbox.setChecked(false);
            discountCheckbox.setVisibility(View.GONE);
            discountRefreshIcon.setVisibility(View.GONE);
            discountProgressView.setVisibility(View.VISIBLE);
            discountProgressView.start();
        } else {
            discountProgressView.stop();
            discountProgressView.setVisibility(View.GONE);

            if (refreshState) {
                discountCheckbox.setVisibility(View.VISIBLE);

                // The checkbox is ticked automatically only when useCheckState is true and
                // auto-check has not been turned off. Nothing here unticks it.
                if (!discountAutoCheckDisabled && useCheckState) {
                    discountCheckbox.setChecked(useCheckState);
                }
            } else {
                discountRefreshIcon.setOnClickListener(null);
                // A new listener is attached on each failed refresh so that it carries this call's
                // useCheckState.
                discountRefreshIcon.setOnClickListener(new DiscountRefreshClickListener(this, useCheckState));
                discountRefreshIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Changes only the flag. The checkbox's current state is left as it is, and updateDiscountView
     * reads the flag the next time it runs.
     */
    public void setDiscountAutoCheckDisabled(boolean disabled) {
        discountAutoCheckDisabled = disabled;
    }

    /**
     * Bound to both payment buttons. The clicked view's id picks between the payWithMpesa dialog
     * and card payment. Does nothing for an empty cart and shows the minimum-order dialog when the
     * cart total is below the threshold.
     */
    public void confirmOrder(View view) {
        if (cart.getCount() <= 0) return;

        // The threshold defaults to Math.round(1000.0F), which is 1000, when the preference is
        // absent. It is compared with the cart's raw total at index 1, before any currency
        // conversion.
        int minimumPrice = prefs
                .getInt("delivery.alsatix.extra:MINIMUM_TOTAL_AMOUNT", Math.round(1000.0F));

        if ((float) cart.getTotal()[1] < minimumPrice) {
            UiHelper.showMinimumOrderDialog(this, minimumPrice);
        } else {
            // Old error views are cleared first so that each press validates from scratch. Every
            // field is checked before deciding, so all errors show at once.
            formErrors.clear();
            ArrayList<View> errorViews = UiHelper.findViewsByTag(orderForm, "error");
            for (View errorView : errorViews) {
                orderForm.removeView(errorView);
            }

            String name = nameEditText.getText().toString();
            // validateFields returns one boolean per rule string, in the order given. Index 0 is
            // the "empty,false" rule.
            boolean[] validations = AppUtils.validateFields(name, new String[]{"empty,false"});
            if (!validations[0]) {
                UiHelper.addErrorView(OrderActivity.this, formErrors, "Please enter the name", nameEditText);
            }

            String emailAddress = emailAddressEditText.getText().toString();
            // The empty check comes first, so an empty email gets only the "enter" message and
            // never also the format message.
            validations = AppUtils.validateFields(emailAddress, new String[]{"empty,false","format,email"});
            if (!validations[0]) {
                UiHelper.addErrorView(OrderActivity.this, formErrors, "Please enter an email address", emailAddressEditText);
            } else if (!validations[1]) {
                UiHelper.addErrorView(OrderActivity.this, formErrors, "Please enter a valid email address", emailAddressEditText);
            }

            CountryDialCode countryDialCode = (CountryDialCode) dialCodeSpinner.getSelectedItem();
            String mobileNumber = "";
            String parsedMobileNumber = "";
            mobileNumber = mobileNumberEditText.getText().toString();
            validations = AppUtils.validateFields(mobileNumber, new String[]{"empty,false"});
            if (!validations[0]) {
                UiHelper.addErrorView(OrderActivity.this, formErrors, "Please enter the mobile number", formattedMobileNumber);
            } else {
                if (countryDialCode != null) {
                    // Text other than 1 to 18 digits leaves the national number 0, which is not valid.
                    Phonenumber.PhoneNumber phoneNumber = new Phonenumber.PhoneNumber();
                    phoneNumber.setCountryCode(countryDialCode.getDialCode());
                    // The 1 to 18 digit limit keeps Long.valueOf within long range. Leading zeros
                    // are dropped, so "0712345678" becomes national number 712345678 before
                    // validation.
                    phoneNumber.setNationalNumber(mobileNumber.matches("[0-9]{1,18}") ? Long.valueOf(mobileNumber) : 0);

                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                    if (phoneUtil.isValidNumber(phoneNumber)) {
                        // E164 output is "+" followed by the country code and national number,
                        // with no spaces.
                        parsedMobileNumber = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
                    } else {
                        UiHelper.addErrorView(OrderActivity.this, formErrors, "Please enter a valid mobile number", formattedMobileNumber);
                    }
                } else {
                    UiHelper.addErrorView(OrderActivity.this, formErrors, "Please set the country dial code for the mobile number", formattedMobileNumber);
                }
            }

            String locationDescription = locationDescriptionEditText.getText().toString();
            validations = AppUtils.validateFields(locationDescription, new String[]{"empty,false"});
            if (!validations[0]) {
                UiHelper.addErrorView(OrderActivity.this, formErrors, "Please enter a short location description", locationDescriptionEditText);
            }

            String recipientName = "";
            String parsedRecipientMobileNumber = "";
            // Recipient fields are validated only for gift orders. Otherwise recipientName and
            // parsedRecipientMobileNumber stay empty and are not sent.
            if (gift != null) {
                recipientName = recipientNameEditText.getText().toString();
                validations = AppUtils.validateFields(recipientName, new String[]{"empty,false"});
                if (!validations[0]) {
                    UiHelper.addErrorView(OrderActivity.this, formErrors, "Please enter the recipient's name", recipientNameEditText);
                }

                CountryDialCode countryDialCodeRecipient = (CountryDialCode) recipientDialCodeSpinner.getSelectedItem();
                String recipientMobileNumber = "";
                recipientMobileNumber = recipientMobileNumberEditText.getText().toString();
                validations = AppUtils.validateFields(recipientMobileNumber, new String[]{"empty,false"});
                if (!validations[0]) {
                    UiHelper.addErrorView(OrderActivity.this, formErrors, "Please enter the recipient's mobile number", formattedRecipientMobileNumber);
                } else {
                    if (countryDialCodeRecipient != null) {
                        Phonenumber.PhoneNumber phoneNumber = new Phonenumber.PhoneNumber();
                        phoneNumber.setCountryCode(countryDialCodeRecipient.getDialCode());
                        phoneNumber.setNationalNumber(recipientMobileNumber.matches("[0-9]{1,18}") ? Long.valueOf(recipientMobileNumber) : 0);

                        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                        if (phoneUtil.isValidNumber(phoneNumber)) {
                            parsedRecipientMobileNumber = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
                        } else {
                            UiHelper.addErrorView(OrderActivity.this, formErrors, "Please enter a valid mobile number", formattedRecipientMobileNumber);
                        }
                    } else {
                        UiHelper.addErrorView(OrderActivity.this, formErrors, "Please set the country dial code for the recipient's mobile number", formattedRecipientMobileNumber);
                    }
                }
            }

            // An empty formErrors means every check above passed, and the request parameters are
            // built only in that case.
            if (formErrors.size() == 0) {
                final HashMap<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("email", emailAddress);
                params.put("number", parsedMobileNumber);
                params.put("products", cart.toJson(true));
                params.put("country_code", prefs.getString("delivery.alsatix.extra:COUNTRY_CODE"));
                // Sent as the cart's raw amount in float text form. For example, a total of 1500
                // becomes "1500.0".
                params.put("products_amount", Float.toString((float) cart.getTotal()[1]));
                params.put("delivery_amount", Double.toString(destinationExtras.getDouble("delivery.alsatix.extra:DELIVERY_AMOUNT")));

                // The discount is sent only while the checkbox is ticked, using the discountAmount
                // left by the last updateTotals.
                if (discountCheckbox.isChecked()) {
                    params.put("discount_amount", Double.toString(discountAmount));
                }

                Supplier orderSupplier = destinationExtras.getParcelable(
                        "delivery.alsatix.extra:ORDER_SUPPLIER"
                );

                if (orderSupplier != null) {
                    params.put("supplier_id", Integer.toString(orderSupplier.getId()));
                }

                params.put("delivery_latitude", Double.toString(
                        destinationExtras.getDouble("delivery.alsatix.extra:LOCATION_LATITUDE")));
                params.put("delivery_longitude", Double.toString(
                        destinationExtras.getDouble("delivery.alsatix.extra:LOCATION_LONGITUDE")));
                params.put("delivery_description", locationDescription);

                if (gift != null) {
                    // The engraving amount is multiplied by the cart quantity of the engraved item
                    // and is not converted. For example, 100 per item times 2 items sends "200.0".
                    params.put("gift_amount", Double.toString(
                            gift.getEngraving().getAmount() * cart.getQuantity(gift.getEngraving().getItem().getItemId()))
                    );
                    params.put("gift_details", gift.toDetailsJson(
                            recipientName,
                            parsedRecipientMobileNumber
                    ));

                    if (giftDetails != null) {
                        params.put("gift_details_id", Integer.toString(giftDetails.getId()));
                    }
                }

                // Logs the purchase with Answers before any payment is made, so the event is
                // recorded even if payment is later cancelled.
                PurchaseEvent purchaseEvent = new PurchaseEvent()
                        .putTotalPrice(BigDecimal
                                .valueOf(Float.valueOf(params.get("products_amount"))))
                        .putCurrency(Currency.getInstance("KES"))
                        .putItemCount(cart.getCount())
                        .putCustomAttribute("Delivery Latitude", params.get("delivery_latitude"))
                        .putCustomAttribute("Delivery Longitude", params.get("delivery_longitude"))
                        .putCustomAttribute("Delivery Amount", params.get("delivery_amount"));

                if (discountCheckbox.isChecked()) {
                    purchaseEvent.putCustomAttribute("Discount Amount", params.get("discount_amount"));
                }

                Answers.getInstance().logPurchase(purchaseEvent);

                // A payableTotal of 10 or less, for example when the discount covers the order,
                // skips payment and posts the order with payment_method "discount".
                if (payableTotal > 10) {
                    if (view.getId() == R.id.pay_with_mpesa) {
                        // The payWithMpesa route hands the parameters to PaymentDialog and sets no
                        // payment_method here.
                        paymentDialog = new PaymentDialog(this, params);
                        paymentDialog.show();
                    } else {
                        params.put("payment_method", "card");
                        postGiftOrder(params, getPayableTotal());
                    }
                } else {
                    params.put("payment_method", "discount");
                    postOrder(params);
                }
            } else {
                // Scrolls to the first view tagged "error" so the user sees the first problem.
                UiHelper.scrollToView(
                        scrollView,
                        UiHelper.findViewsByTag(scrollView, "error").get(0)
                );
            }
        }
    }

    /**
     * Returns the same SparseArray that CountrySpinnerInitTask fills, not a copy.
     */
    public SparseArray<ArrayList<CountryDialCode>> getDialCodes() {
        return dialCodes;
    }

    /**
     * Value in KES from the last updateTotals call.
     */
    public double getPayableTotal() {
        return payableTotal;
    }

    /**
     * Handles only the result of the RavePayActivity request. Any other request code, or a null
     * intent, goes to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RaveConstants.RAVE_REQUEST_CODE && intent != null) {
            try {
                HashMap<String, String> params = new HashMap<>();
                // Any result code other than RESULT_SUCCESS is reported as "cancelled".
                if (resultCode == RavePayActivity.RESULT_SUCCESS) {
                    params.put("status", "completed");
                    // The raw "response" extra is attached only if it parses as JSON.
                    if (intent != null && intent.hasExtra("response") &&
                            AppUtils.isValidJson(intent.getStringExtra("response"))) {
                        params.put("rave", intent.getStringExtra("response"));
                    }
                } else {
                    params.put("status", "cancelled");
                }

                final ProgressDialog progressDialog = new ProgressDialog(OrderActivity.this);
                progressDialog.setMessage(getString(R.string.working));
                progressDialog.show();

                // PUTs the status to the order created earlier. If orderJson has no "id", the
                // JSONException is caught below before any request starts.
                new AuthManager(
                        OrderActivity.this,
                        "delivery.alsatix.extra:STRICT_USER",
                        Request.Method.PUT,
                        "https://api.orders.example/order/" + orderJson.getInt("id"),
                        params,
                        new OrderPaymentHandler(this, progressDialog, params),
                        new OrderSubmitCallback(this, progressDialog),
                        sessionId
                );
            } catch (JSONException e) {
                // The error goes to Crashlytics both as a log line and as a recorded exception.
                Crashlytics.log(Log.ERROR, TAG, "onActivityResult JSONException: " + e.getMessage());
                Crashlytics.logException(e);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Views, cart observer, spinners, error watchers and intent extras are set up in this order.
     * applyIntentExtras needs dialCodeList and the bound views to exist first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an access token the user is sent to FlowActivity, with this activity's TAG as
        // the destination and a reason string.
        if (!prefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
            Intent authIntent = new Intent(this, FlowActivity.class);
            authIntent.putExtra("delivery.alsatix.extra:DESTINATION", TAG);
            authIntent.putExtra(
                    "delivery.alsatix.extra:DESTINATION_REQUIRES_AUTH",
                    getString(R.string.auth_reason_order)
            );
            startActivity(authIntent);
            finish();
        }

        setContentView(R.layout.activity_order);
        // Binds the view fields used below, so it must run before any of them is touched.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        int drawableColor = ContextCompat.getColor(this, R.color.colorPrimary);
        // Tints the navigation and overflow icons with the primary colour so they show against the
        // toolbar.
        toolbar.setNavigationIcon(ColorUtils.tintDrawable(toolbar.getNavigationIcon(), drawableColor));
        toolbar.setOverflowIcon(ColorUtils.tintDrawable(toolbar.getOverflowIcon(), drawableColor));

        // The cart is a shared instance; observing it until onDestroy keeps the totals in step
        // with changes made from other screens.
        cart = Cart.getInstance(getApplicationContext());
        cart.addObserver(this);

        // One adapter serves both spinners, which is why a single index from dialCodeList selects
        // the same country in each.
        CountryArrayAdapter countryArrayAdapter = new CountryArrayAdapter(this, "delivery.alsatix.android:MOBILE");
        dialCodeSpinner.setAdapter(countryArrayAdapter);
        recipientDialCodeSpinner.setAdapter(countryArrayAdapter);

        Display display = getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);

        // Each drop-down is the display width minus 26dp.
        dialCodeSpinner.setDropDownWidth(displaySize.x - UiHelper.dpToPx(this, 26.0F));
        recipientDialCodeSpinner.setDropDownWidth(displaySize.x - UiHelper.dpToPx(this, 26.0F));

        dialCodes = new SparseArray<>();
        dialCodeList = new ArrayList<>();

        // Fills dialCodes, dialCodeList and the adapter. The user's own number is matched against
        // these lists later, in onSpinnerBuiltEvent.
        new CountrySpinnerInitTask(
                this,
                dialCodeSpinner,
                dialCodes,
                dialCodeList,
                countryArrayAdapter
        ).execute();

        formErrors = new HashMap<>();
        // Mobile-number watchers are given the formatted wrapper layouts, because confirmOrder
        // adds those numbers' errors to the wrappers rather than to the edit texts.
        nameEditText.addTextChangedListener(new FormTextWatcher(orderForm, nameEditText, formErrors));
        emailAddressEditText.addTextChangedListener(
                new FormTextWatcher(orderForm, emailAddressEditText, formErrors));
        mobileNumberEditText.addTextChangedListener(
                new FormTextWatcher(orderForm, formattedMobileNumber, formErrors));
        locationDescriptionEditText.addTextChangedListener(
                new FormTextWatcher(orderForm, locationDescriptionEditText, formErrors));
        recipientNameEditText.addTextChangedListener(
                new FormTextWatcher(orderForm, recipientNameEditText, formErrors));
        recipientMobileNumberEditText.addTextChangedListener(
                new FormTextWatcher(orderForm, formattedRecipientMobileNumber, formErrors));

        applyIntentExtras(getIntent());

        discountProgressView.applyStyle(R.style.ThemeInColorCircularProgressView);

        discountCheckbox.setOnCheckedChangeListener(new DiscountCheckListener(this));

        fillUserDetails();

        Window window = getWindow();
        // From API 23, light status-bar icons on a white bar. On API 21 and 22, the bar and
        // navigation bar take the primary colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            orderLayout.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.WHITE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    /**
     * Re-reads the extras when the existing instance receives a new intent. Totals are recomputed
     * here only if something else triggers updateTotals.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        applyIntentExtras(intent);
    }

    /**
     * Delivered only while registered, between onStart and onStop.
     */
    @Subscribe
    public void onProductUpdateEvent(ProductUpdateEvent productUpdateEvent) {
        updateTotals();
    }

    /**
     * Recomputes totals before fetchUser, so the discount area starts from the current checkbox
     * state. fetchUser does nothing after its first call.
     */
    @Override
    protected void onResume() {
        super.onResume();

        updateTotals();
        fetchUser(discountCheckbox.isChecked());
    }

    /**
     * Once the dial-code lists are built, fills in the user's first stored mobile number and
     * selects its country in both spinners.
     */
    @Subscribe
    public void onSpinnerBuiltEvent(SpinnerBuiltEvent spinnerBuiltEvent) {
        if (prefs.contains("delivery.alsatix.extra:AUTH_USER")) {
            JSONObject authUser = prefs.getJsonObject("delivery.alsatix.extra:AUTH_USER");

            try {
                JSONArray mobiles = authUser.getJSONArray("mobiles");
                // An empty "mobiles" array makes getJSONObject(0) throw. That is caught below, and
                // the fields stay empty.
                JSONObject firstMobile = mobiles.getJSONObject(0);

                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(
                        firstMobile.getString("number"),
                        prefs.getString("delivery.alsatix.extra:COUNTRY_CODE")
                );

                for (int c = 0; c < dialCodeList.size(); c++) {
                    if (dialCodeList.get(c).getDialCode() == phoneNumber.getCountryCode()) {
                        dialCodeSpinner.setSelection(c);
                        recipientDialCodeSpinner.setSelection(c);
                        break;
                    }
                }

                mobileNumberEditText.setText(Long.toString(phoneNumber.getNationalNumber()));
            } catch (NumberParseException phoneException) {
                Log.e(TAG, phoneException.getMessage());
            } catch (JSONException jsonException) {
                Log.e(TAG, jsonException.getMessage());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The observer is removed before the superclass call. Without this, the shared cart would keep
     * a reference to this finished activity.
     */
    @Override
    protected void onDestroy() {
        cart.deleteObserver(this);
        super.onDestroy();
    }

    /**
     * POSTs the order for card payment. CardPaymentCallback is given the KES total that
     * confirmOrder passed in from getPayableTotal.
     */
    public void postGiftOrder(HashMap<String, String> params, final double totalPrice) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.working));
        progressDialog.show();

        new AuthManager(
                this,
                "delivery.alsatix.extra:STRICT_USER",
                Request.Method.POST,
                "https://api.orders.example/orders",
                params,
                new CardPaymentCallback(this, progressDialog, totalPrice),
                new CardPaymentErrorCallback(this, progressDialog),
                sessionId
        );
    }

    /**
     * POSTs the order for the payWithMpesa and discount routes. The payment dialog is hidden first
     * so the progress dialog is not shown behind it.
     */
    public void postOrder(final HashMap<String, String> params) {
        if (paymentDialog != null && paymentDialog.isShowing()) {
            paymentDialog.hide();
        }

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.working));
        progressDialog.show();

        new AuthManager(
                this,
                "delivery.alsatix.extra:STRICT_USER",
                Request.Method.POST,
                "https://api.orders.example/orders",
                params,
                new OrderPaymentCallback(this, progressDialog, params),
                new MakePaymentErrorCallback(this, progressDialog),
                sessionId
        );
    }

    /**
     * Opens the cart dialog only when the cart has items.
     */
    public void showCart(View view) {
        if (cart.getCount() > 0) {
            new CartDialog(this, cart.getItems()).show();
        }
    }

    /**
     * Reacts only to notifications from the shared cart and ignores other observables.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (cart.equals(observable)) {
            updateTotals();
        }
    }

    /**
     * Recomputes every total from zero in two passes. The first pass fills the labels in the
     * display currency. The second recomputes payableTotal from the KES amounts and sets
     * payment-button visibility and style.
     */
    public void updateTotals() {
        productsTotal = 0.00;
        giftTotal = 0.00;
        deliveryTotal = 0.00;
        discountTotal = 0.00;
        grandTotal = 0.00;
        discountAmount = 0.00;
        payableTotal = 0.00;

        totalCartCountTextView.setText(Integer.toString(cart.getCount()));

        int[] textColors = new int[]{
                ColorUtils.darkenColor(this, R.color.colorAccent),
                ContextCompat.getColor(this, R.color.colorPrimary),
                ContextCompat.getColor(this, R.color.grey_text)
        };

        SpannableString priceSpan;

        // Index 0 of the cart total is its currency code and index 1 its amount.
        Object[] cartTotal = cart.getTotal();
        String sourceCurrency = String.valueOf(cartTotal[0]);
        productsTotal = (float) cartTotal[1];

        String currencyCode = prefs.getString("delivery.alsatix.extra:CURRENCY_CODE");

        // When conversion fails, the amount and label keep the source currency.
        if (!currencyCode.equals(sourceCurrency)) {
            try {
                productsTotal = AppUtils.convertPrice(this, (float) productsTotal, sourceCurrency, currencyCode);
                sourceCurrency = currencyCode;
            } catch (JSONException e) {
                Log.e(TAG, "Convert: " + e.getMessage());
            }
        }

        priceSpan = UiHelper.buildPriceSpan(
                new Object[]{sourceCurrency, productsTotal},
                textColors
        );
        totalTextView.setText(priceSpan);

        // Without a gift or with an empty cart, priceSpan still holds the products span, so the
        // engraving label shows that span.
        if (gift != null && productsTotal > 0) {
            sourceCurrency = gift.getEngraving().getReference();
            giftTotal = gift.getEngraving().getAmount();

            if (!currencyCode.equals(sourceCurrency)) {
                try {
                    giftTotal = AppUtils.convertPrice(this, (float) giftTotal, sourceCurrency, currencyCode);
                    sourceCurrency = currencyCode;
                } catch (JSONException e) {
                    Log.e(TAG, "Convert: " + e.getMessage());
                }
            }

            giftTotal = giftTotal * cart.getQuantity(gift.getEngraving().getItem().getItemId());

            priceSpan = UiHelper.buildPriceSpan(
                    new Object[]{sourceCurrency, giftTotal},
                    textColors
            );
        }
        engravingAmountTextView.setText(priceSpan);

        // Delivery is counted only for a non-empty cart. Otherwise deliveryTotal stays 0.
        if (productsTotal > 0) {
            sourceCurrency = destinationExtras.getString("delivery.alsatix.extra:DELIVERY_CURRENCY");
            deliveryTotal = destinationExtras.getDouble("delivery.alsatix.extra:DELIVERY_AMOUNT");

            if (!currencyCode.equals(sourceCurrency)) {
                try {
                    deliveryTotal = AppUtils.convertPrice(this, (float) deliveryTotal, sourceCurrency, currencyCode);
                    sourceCurrency = currencyCode;
                } catch (JSONException e) {
                    Log.e(TAG, "Convert: " + e.getMessage());
                }
            }

            priceSpan = UiHelper.buildPriceSpan(
                    new Object[]{sourceCurrency, deliveryTotal},
                    textColors
            );
        }
        deliveryTextView.setText(priceSpan);

        grandTotal = productsTotal + deliveryTotal + giftTotal;

        // The currency label defaults to KES. If AUTH_USER has no "discount" object, discountTotal
        // stays 0 and the error is logged.
        sourceCurrency = "KES";

        if (prefs.contains("delivery.alsatix.extra:AUTH_USER")) {
            JSONObject authUser = prefs.getJsonObject("delivery.alsatix.extra:AUTH_USER");

            try {
                JSONObject discount = authUser.getJSONObject("discount");
                sourceCurrency = discount.getString("currency");
                discountTotal = discount.getDouble("amount");
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }

            if (!currencyCode.equals(sourceCurrency)) {
                try {
                    discountTotal = AppUtils.convertPrice(this, (float) discountTotal, sourceCurrency, currencyCode);
                    sourceCurrency = currencyCode;
                } catch (JSONException e) {
                    Log.e(TAG, "Convert: " + e.getMessage());
                }
            }
        }

        priceSpan = UiHelper.buildPriceSpan(
                new Object[]{sourceCurrency, discountTotal},
                textColors
        );
        discountTextView.setText(priceSpan);

        // Worked example in one currency: products 1500, delivery 200 and gift 200 give grandTotal
        // 1900. A ticked discount of 2000 makes it -100, so 100 is shown as discount left and
        // grandTotal is set to 0.
        if (discountCheckbox.isChecked()) {
            grandTotal -= discountTotal;

            if (grandTotal < 0) {
                double overGrandTotal = Math.abs(grandTotal);
                if (currencyCode.equals("KES")) {
                    // Only when the display currency is KES, discountAmount becomes products plus
                    // delivery, using the values from this first pass.
                    discountAmount = productsTotal + deliveryTotal;
                }
                grandTotal = 0;

                priceSpan = UiHelper.buildPriceSpan(
                        new Object[]{sourceCurrency, overGrandTotal},
                        textColors
                );
                discountLeftTextView.setText(priceSpan);

                if (discountLeftRow.getVisibility() == View.GONE) {
                    discountLeftRow.setVisibility(View.VISIBLE);
                }
            } else if (discountLeftRow.getVisibility() == View.VISIBLE) {
                discountLeftRow.setVisibility(View.GONE);
            }
        } else if (discountLeftRow.getVisibility() == View.VISIBLE) {
            discountLeftRow.setVisibility(View.GONE);
        }

        // Rounded up for display, so 1899.2 shows as 1900.
        priceSpan = UiHelper.buildPriceSpan(
                new Object[]{
                        currencyCode,
                        Math.ceil(grandTotal)
                },
                textColors
        );
        payTextView.setText(priceSpan);

        // the amount actually charged is computed from the unconverted KES values
        double productsTotal = (float) cart.getTotal()[1];
        double giftTotal = 0;

        if (gift != null) {
            giftTotal = gift.getEngraving().getAmount() * cart.getQuantity(gift.getEngraving().getItem().getItemId());
        }

        // The local deliveryTotal holds products plus delivery. For example, 1500 and 200 give
        // 1700.
        double deliveryTotal = productsTotal + destinationExtras.getDouble(
                "delivery.alsatix.extra:DELIVERY_AMOUNT");

        // Continuing the example with a 200 gift: 1700 plus 200 gives a payableTotal of 1900.
        payableTotal = giftTotal + deliveryTotal;

        if (prefs.contains("delivery.alsatix.extra:AUTH_USER") && discountCheckbox.isChecked()) {
            JSONObject authUser = prefs.getJsonObject("delivery.alsatix.extra:AUTH_USER");

            try {
                JSONObject discount = authUser.getJSONObject("discount");
                discountAmount = discount.getDouble("amount");
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }

            // A ticked discount of 2000 brings the example to -100. discountAmount is the raw KES
            // amount from the profile.
            payableTotal -= discountAmount;
        }

        if (payableTotal > 0) {
            priceSpan = UiHelper.buildPriceSpan(
                    new Object[]{
                            "KES",
                            Math.ceil(payableTotal)
                    },
                    textColors
            );
            basePayTextView.setText(priceSpan);

            // The KES row is shown only when the display currency is not KES, so the user sees
            // both amounts.
            if (!currencyCode.equals("KES") && basePayRow.getVisibility() == View.GONE) {
                basePayRow.setVisibility(View.VISIBLE);
            }

            // The payWithMpesa button is hidden when payableTotal is above 70000 and shown
            // otherwise.
            if (payableTotal > 70000) {
                payWithMpesa.setVisibility(View.GONE);
            } else {
                payWithMpesa.setVisibility(View.VISIBLE);
            }
        } else {
            if (basePayRow.getVisibility() == View.VISIBLE) {
                basePayRow.setVisibility(View.GONE);
            }
            // When nothing is left to pay, discountAmount is set to the local deliveryTotal, which
            // is products plus delivery in KES. In the example this is 1700.
            discountAmount = deliveryTotal;
        }

        // The button style follows whether the cart has items, whatever payableTotal is.
        if (cart.getCount() > 0) {
            updatePaymentButtons(true);
        } else {
            updatePaymentButtons(false);
        }
    }
}
