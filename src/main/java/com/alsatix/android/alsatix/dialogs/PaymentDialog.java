/*
 * Collects payment details for an order in a dialog with one swipeable tab per payment method,
 * then passes a payload to the owning OrderActivity. onCreate builds the pager and tab strip, and
 * the nested adapter inflates each method's page and records it by position so okay() can read the
 * inputs of the current page. okay() copies the incoming params, adds the method's fields once
 * they validate, and calls the activity's postOrder or postGiftOrder. showError() turns a failed
 * request into inline field errors or a dismiss/retry dialog. While the dialog is shown, the
 * activity's discount auto-check is turned off, and dismiss() turns it back on.
 */
package com.alsatix.android.alsatix.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.OrderActivity;
import com.alsatix.android.alsatix.views.adapters.CountryArrayAdapter;
import com.alsatix.android.alsatix.views.elements.CustomFontButton;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;
import com.alsatix.android.alsatix.views.elements.IconifiedEditText;
import com.alsatix.android.alsatix.views.elements.PagerSlidingTabStrip;
import com.alsatix.android.alsatix.views.elements.WrapContentViewPager;
import com.alsatix.android.alsatix.views.elements.cardform.view.CardForm;

import app.store.client.core.events.ProductUpdateEvent;
import app.order.model.CountryDialCode;
import app.order.model.Item;
import app.order.model.PaymentMethod;
import app.delivery.AlsatixDatabase;
import app.delivery.AppUtils;
import app.delivery.ColorUtils;
import app.delivery.ErrorTypes;
import app.delivery.PreferenceStore;
import app.delivery.UiHelper;
import app.common.core.lib.form.watcher.FormTextWatcher;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDialog extends Dialog {

    private static final String LOG_TAG = PaymentDialog.class.getSimpleName();
    /**
     * Stays -1 until onCreate marks the first tab, index 0, as selected.
     */
    int selectedTab = -1;
    CustomFontButton customFontButton;
    OrderActivity activity;
    HashMap<String, String> params;
    PagerSlidingTabStrip tabs;
    TextView pay;
    WrapContentViewPager pager;
    PaymentPagerAdapter pagerAdapter;
    /**
     * Static, so it is shared by every dialog and by the nested adapter's text watchers; each
     * constructor call replaces it, so a new dialog starts with an empty map.
     */
    static HashMap<Integer, CustomFontTextView> errorViews;

    public PaymentDialog(@NonNull OrderActivity activity,
                         HashMap<String, String> params) {
        super(activity, R.style.base_dialog);
        this.activity = activity;
        errorViews = new HashMap<>();
        this.params = params;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reverses what show() set, and runs after the window has closed.
        activity.setDiscountAutoCheckDisabled(false);
    }

    /**
     * Which form is read depends only on the pager's current position, and the page view for that
     * position must already have been inflated by the adapter.
     */
    public void okay(View view) {
        int position = pager.getCurrentItem();
        ViewGroup pageView = pagerAdapter.getPageView(position);
        // Only the M-Pesa branch uses this layout, as the anchor for its error views.
        LinearLayout paymentLayout = ButterKnife.findById(pageView, R.id.formatted_mobile_number);
        HashMap<String, String> payload = new HashMap<>();
        // The caller's params are copied rather than modified, so the base fields stay untouched
        // after a failed attempt.
        payload.putAll(params);
        if (position == 0) {
            // M-Pesa tab
            Spinner dialSpinner = ButterKnife.findById(pageView, R.id.dial_code);
            CountryDialCode selectedDial = (CountryDialCode) dialSpinner.getSelectedItem();
            IconifiedEditText numberInput = ButterKnife.findById(pageView, R.id.mobile_number);
            String phoneNumber = numberInput.getText().toString();
            boolean[] validateFields = AppUtils.validateFields(phoneNumber, new String[]{"empty,false"});
            // Only the first flag of the result is checked; when it is false, nothing is sent and
            // an error view is added and tracked in errorViews.
            if (!validateFields[0]) {
                UiHelper.addErrorView(activity, errorViews, "Please enter the mobile number", paymentLayout);
            } else {
                PhoneNumber number = new PhoneNumber();
                // Joins the spinner's dial code with the typed national number. For example, 254
                // and "712345678" format in E164 as "+254712345678". Typed text other than 1 to 18
                // digits leaves the national number 0, which is not valid.
                number.setCountryCode(selectedDial.getDialCode());
                number.setNationalNumber(phoneNumber.matches("[0-9]{1,18}") ? Long.valueOf(phoneNumber) : 0);
                PhoneNumberUtil util = PhoneNumberUtil.getInstance();
                // Validation uses the phone library's metadata for the selected country code, so a
                // national number of 0 always fails here.
                if (!util.isValidNumber(number)) {
                    UiHelper.addErrorView(activity, errorViews, "Please enter a valid mobile number.", paymentLayout);
                } else {
                    payload.put("payment_method", "mpesa");
                    // E164 output is a plus sign, the country code and the national number, with
                    // no spaces.
                    payload.put("msisdn", util.format(number, PhoneNumberUtil.PhoneNumberFormat.E164));
                    activity.postOrder(payload);
                }
            }
        } else if (position == 1) {
            // Paybill tab
            IconifiedEditText confCode = ButterKnife.findById(pageView, R.id.confirmation_code);
            String confirmationCode = confCode.getText().toString();
            boolean[] validateFields = AppUtils.validateFields(confirmationCode, new String[]{"empty,false"});
            // The confirmation code is sent exactly as typed; only the first validation flag
            // decides.
            if (validateFields[0]) {
                payload.put("payment_method", "paybill");
                payload.put("confirmation_code", confirmationCode);
                activity.postOrder(payload);
            } else {
                UiHelper.addErrorView(activity, errorViews, "Please enter the M-Pesa Confirmation Code.", confCode);
            }
        } else if (position == 2) {
            // Card tab
            CardForm cardForm = ButterKnife.findById(pageView, R.id.card_form);
            // A card order is only placed when the whole form validates. It goes the activity's card
            // way, which takes the charge of the payable total.
            if (cardForm.isValid()) {
                payload.put("payment_method", "card");
                payload.put("card_number", cardForm.getCardNumber());
                payload.put("card_expiration_month", cardForm.getExpirationMonth());
                payload.put("card_expiration_year", cardForm.getExpirationYear());
                payload.put("card_cvv", cardForm.getCvv());
                Log.e(LOG_TAG, payload.keySet().toString());
                CustomFontTextView cardMask = ButterKnife.findById(pageView, R.id.card_mask);
                // The card mask only gets its touch listener once the card order is sent.
                cardMask.setOnTouchListener(new PaymentTouchListener(this));
                activity.postGiftOrder(payload, activity.getPayableTotal());
            } else {
                // The error is attached to the card form's parent view rather than to a single
                // field.
                UiHelper.addErrorView(activity, errorViews, "Please enter valid card details.", (View) cardForm.getParent());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Stretches the dialog window to the full screen width instead of the style's default
        // width.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        // This must run before any use of tabs, pay, pager or customFontButton, which
        // PaymentDialog_ViewBinding assigns.
        ButterKnife.bind(this);

        // The adapter is created after binding because it is attached to the bound pager straight
        // away.
        pagerAdapter = new PaymentPagerAdapter(activity, this);
        pager.setAdapter(pagerAdapter);
        setOnShowListener(new PaymentShowListener(this));
        // Keeps up to two pages on each side of the current one attached, so with three methods
        // every page stays alive and getPageView can find it from any tab.
        pager.setOffscreenPageLimit(2);

        // Style the tab strip
        LinearLayout tabStrip = (LinearLayout) tabs.getChildAt(0);

        tabs.setViewPager(pager);

        // The listener gets the tab row so it can restyle tabs when the page changes.
        tabs.setOnPageChangeListener(new PaymentPageListener(this, tabStrip));

        // The asset path repeats the font name, giving fonts/<name>/<name>-Bold.ttf.
        String fontAddress = "fonts/" + getContext().getString(R.string.font_nunito) +
                "/" + getContext().getString(R.string.font_nunito) + "-Bold.ttf";
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontAddress);
        tabs.setTypeface(typeface, Typeface.NORMAL);

        // Set default color
        TextView tabView = (TextView) tabStrip.getChildAt(0);
        // The first tab is coloured and marked selected to match the pager, which opens on page 0.
        tabView.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        selectedTab = 0;

        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            // Each tab keeps its own padding but gains 3dp more at the top.
            tab.setPadding(tab.getPaddingLeft(),
                    tab.getPaddingTop() + UiHelper.dpToPx(activity, 3),
                    tab.getPaddingRight(),
                    tab.getPaddingBottom());
        }
        // The payable total is rounded up, so 1234.10 is shown as 1235.0 beside the currency
        // label, with three colours passed for the parts of the span.
        SpannableString payText = UiHelper.buildPriceSpan(
                new Object[]{
                        "KES",
                        Math.ceil(activity.getPayableTotal())
                },
                new int[]{
                        ColorUtils.darkenColor(activity, R.color.colorAccent),
                        ContextCompat.getColor(activity, R.color.colorPrimary),
                        ContextCompat.getColor(activity, R.color.grey_text)
                });
        pay.setText(payText);
    }

    @Override
    public void show() {
        super.show();
        // Disabled only after the window is shown; dismiss() turns it back on.
        activity.setDiscountAutoCheckDisabled(true);
    }

    /**
     * Set button active or not
     *
     * @param active Is active or not
     */
    void setButtonActive(boolean active) {
        // Active uses the blue_button background with white text; inactive uses white_bg_cornered
        // with grey text.
        if (active) {
            customFontButton.setBackground(
                    ResourcesCompat.getDrawable(activity.getResources(),
                            R.drawable.blue_button, null));
            customFontButton.setTextColor(Color.WHITE);
        } else {
            customFontButton.setBackground(
                    ResourcesCompat.getDrawable(activity.getResources(),
                            R.drawable.white_bg_cornered, null));
            customFontButton.setTextColor(ContextCompat.getColor(activity, R.color.grey_text));
        }
    }

    /**
     * Show error display dialog
     *
     * @param apiError The error to show
     */
    public void showError(final VolleyError apiError) {
        // Only the current page's form_inputs layout receives the server's field errors.
        ViewGroup viewGroup = pagerAdapter.getPageView(pager.getCurrentItem());
        LinearLayout pageForm = ButterKnife.findById(viewGroup, R.id.form_inputs);
        showErrorDialog(customFontButton, new LinearLayout[]{pageForm}, apiError);
    }

    /**
     * Show an error dialog
     *
     * @param apiError The error to show
     */
    private void showErrorDialog(final CustomFontButton button,
                                 final LinearLayout[] forms,
                                 VolleyError apiError) {
        // This default message is kept unless one of the branches below replaces it.
        String errorMessage = activity.getString(R.string.generic_error);
        // Order matters: a ServerError is reached in the second branch only when isServerFailure
        // returns false for it.
        if (ErrorTypes.isServerFailure(apiError)) {
            NetworkResponse networkResponse = apiError.networkResponse;
            if (networkResponse != null) {
                Log.e(LOG_TAG, "Err: " + new String(networkResponse.data));
                // Only a 422 response whose body parses as JSON is handled inline; a JSONException
                // falls through to the generic dialog.
                if (networkResponse.statusCode == 422) {
                    try {
                        JSONObject jsonErrorObject = new JSONObject(new String(networkResponse.data));
                        if (jsonErrorObject.has("errors")) {
                            for (int i = 0; i < forms.length; i++) {
                                LinearLayout form = forms[i];
                                // The same errors object is applied to each form passed in.
                                UiHelper.showErrors(activity,
                                        jsonErrorObject.getJSONObject("errors"),
                                        errorViews, form);
                            }
                            // A products entry means cart items changed: each one is parsed, reset
                            // in the local database, announced with a ProductUpdateEvent, and then
                            // this payment dialog is closed.
                            if (jsonErrorObject.getJSONObject("errors")
                                    .has("products")) {
                                JSONArray products =
                                        jsonErrorObject.getJSONObject("errors").getJSONArray("products");
                                for (int i = 0; i < products.length(); i++) {
                                    Item product =
                                            AppUtils.parseProduct(products.getJSONObject(i));
                                    AlsatixDatabase.getInstance(activity).resetCartItem(product);
                                    EventBus.getDefault().post(new
                                            ProductUpdateEvent(product));
                                }
                                dismiss();
                            }
                        }
                        // Returns even when the body has no errors key, so a parsed 422 never
                        // opens the retry dialog.
                        return;
                    } catch (JSONException ignored) {
                    }
                }
            }
        } else if (apiError instanceof ServerError) {
            errorMessage = activity.getString(R.string.generic_server_down);
        } else if (ErrorTypes.isNetworkFailure(apiError)) {
            errorMessage = activity.getString(R.string.no_internet);
        }
        // Button 0 is Dismiss and button 1 is Retry, matching the order of the array passed to
        // setButtons.
        CustomDialog.Builder builder = new CustomDialog.Builder();
        builder.setTitle(activity.getString(R.string.oops));
        builder.setCancelable(true);
        builder.setMessage(errorMessage);
        builder.setButtons(new String[]{
                activity.getString(R.string.dismiss),
                activity.getString(R.string.retry)
        });
        CustomDialog errorDialog = builder.create(activity);
        errorDialog.getButtonGroup().getButton(0).setOnClickListener(new PaymentDismissListener(this, errorDialog));
        // The retry listener receives the dialog's main button along with the error dialog.
        errorDialog.getButtonGroup().getButton(1).setOnClickListener(new PaymentRetryListener(this, errorDialog, button));
        errorDialog.show();
    }

    /**
     * Builds one page per PaymentMethod constant in declaration order; the dialog's checks for
     * positions 0, 1 and 2 treat them as M-Pesa, Paybill and Card.
     */
    public static class PaymentPagerAdapter extends PagerAdapter {

        private OrderActivity activity;
        PaymentDialog dialog;
        PreferenceStore store;
        Spinner dialCodeSpinner;
        /**
         * Pages are stored by position and replaced whenever a page is inflated again.
         */
        HashMap<Integer, ViewGroup> pageViews;

        public PaymentPagerAdapter(final OrderActivity activity, PaymentDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
            store = PreferenceStore.getInstance(activity.getApplicationContext());
            pageViews = new HashMap<>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return PaymentMethod.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position must be below getCount(), or indexing the enum values fails.
            PaymentMethod paymentMethod = PaymentMethod.values()[position];
            return activity.getString(paymentMethod.getTitleRes());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PaymentMethod paymentMethod = PaymentMethod.values()[position];
            ViewGroup layout = (ViewGroup) LayoutInflater.from(activity)
                    .inflate(paymentMethod.getLayoutRes(), container, false);
            // The page is stored before it is returned so getPageView works as soon as the pager
            // has created it.
            pageViews.put(position, layout);
            LinearLayout inputLayout = ButterKnife.findById(layout, R.id.form_inputs);
            if (position == 0) {
                // M-Pesa tab
                LinearLayout formattedLayout = ButterKnife.findById(layout, R.id.formatted_mobile_number);
                // Held for loadDialCodes; it stays null until page 0 has been inflated.
                dialCodeSpinner =
                        ButterKnife.findById(layout, R.id.dial_code);
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // The dropdown is the screen width less 40dp, as converted by dpToPx.
                dialCodeSpinner.setDropDownWidth(size.x - UiHelper
                        .dpToPx(activity, 40));
                IconifiedEditText numberInput = ButterKnife.findById(layout, R.id.mobile_number);
                // The watcher shares the static errorViews map, so it works on the same errors
                // that okay() adds.
                numberInput.addTextChangedListener(new FormTextWatcher(inputLayout, formattedLayout, errorViews));
            } else if (position == 1) {
                // Paybill tab
                String paybillPrompt = activity.getString(R.string.paybill_prompt,
                        activity.getString(R.string.paybill_shortcode));
                SpannableString paybillSpan = new SpannableString(paybillPrompt);
                String paybillShortcode = activity.getString(R.string.paybill_shortcode);
                // Finds the first place the shortcode text appears in the prompt; if there is no
                // match, the prompt is shown without styling.
                Matcher matcher = Pattern.compile(paybillShortcode).matcher(paybillPrompt);
                if (matcher.find()) {
                    int shortcodeIndex = matcher.start();
                    // Draw shortcode
                    paybillSpan.setSpan(
                            new ForegroundColorSpan(ContextCompat.getColor(activity,
                                    R.color.colorAccentDark)), shortcodeIndex,
                            shortcodeIndex + paybillShortcode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The shortcode is also drawn at 1.3 times the surrounding text size.
                    paybillSpan.setSpan(
                            new RelativeSizeSpan(1.3f), shortcodeIndex,
                            shortcodeIndex + paybillShortcode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                CustomFontTextView paybillPromptLabel = ButterKnife.findById(layout, R.id.paybill_label);
                paybillPromptLabel.setText(paybillSpan);
                IconifiedEditText confCodeInput = ButterKnife.findById(layout, R.id.confirmation_code);
                confCodeInput.addTextChangedListener(new FormTextWatcher(inputLayout, confCodeInput, errorViews));
            } else if (position == 2) {
                CardForm cardForm = ButterKnife.findById(layout, R.id.card_form);
                cardForm.setup(activity, true, true, true, false,
                        activity.getString(R.string.order));
                // Submitting the card form goes through a listener that holds this adapter.
                cardForm.setOnCardFormSubmitListener(new PaymentOkayListener(this));
            }
            // The inflated layout is both the added view and the key object, which
            // isViewFromObject compares by identity.
            container.addView(layout);
            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        public ViewGroup getPageView(int position) {
            return pageViews.get(position);
        }

        /**
         * Add the 254 dial code to the spinner and lock it
         */
        public void loadDialCodes() {
            // Does nothing until page 0 has been inflated and the spinner is known.
            if (dialCodeSpinner != null) {
                final ArrayAdapter<CountryDialCode> dialCodeAdapter =
                        new CountryArrayAdapter(activity, "delivery.alsatix.android:MOBILE");
                dialCodeSpinner.setAdapter(dialCodeAdapter);
                // Takes the first dial code listed under the key 254 from the activity's dial-code
                // map.
                CountryDialCode dialCode = activity.getDialCodes().get(Integer.valueOf("254")).get(0);
                dialCodeAdapter.add(dialCode);
                // The spinner is disabled, so only this single code can be used.
                dialCodeSpinner.setEnabled(false);
            }
        }

    }
}
