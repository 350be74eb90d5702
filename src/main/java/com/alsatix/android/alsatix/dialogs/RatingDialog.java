/*
 * Shows a rating form for the given Basket order: a label with the order number highlighted, a
 * tinted star bar, a comment field and a submit button taken from a ButtonGroup. ButterKnife.bind
 * in onCreate fills the view fields, so they are null before that. Submitting goes through
 * RatingSubmitListener with a ProgressDialog, and the comment field's editor actions go to
 * RatingEditorActionListener, which also gets the submit button. showError turns a Volley failure
 * into inline form errors for a 422 response, or else into a CustomDialog with dismiss and retry
 * buttons.
 */
package com.alsatix.android.alsatix.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.BaseActivity;
import com.alsatix.android.alsatix.views.elements.ButtonGroup;
import com.alsatix.android.alsatix.views.elements.CustomFontButton;
import com.alsatix.android.alsatix.views.elements.CustomFontEditText;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;

import app.delivery.ErrorTypes;
import app.delivery.PreferenceStore;
import app.delivery.UiHelper;
import app.order.model.Basket;
import app.common.core.lib.form.watcher.FormTextWatcher;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingDialog extends Dialog {
    /**
     * Tag used for Logcat and Crashlytics entries from this dialog.
     */
    static final String TAG = "RatingDialog";

    /**
     * Callback that takes a JSON result; the dialog keeps the instance passed to its constructor.
     */
    public interface ResultListener {
        void onResult(JSONObject result);
    }

    PreferenceStore preferences;

    Basket order;

    /**
     * Maps integer keys to the inline error text views; the same map goes to FormTextWatcher and
     * to UiHelper.showErrors, so both work on one set of errors.
     */
    HashMap<Integer, CustomFontTextView> errorViews;

    BaseActivity activity;

    ResultListener resultListener;

    /**
     * The window style comes from R.style.base_dialog, preferences are fetched with the dialog's
     * own context, and errorViews starts empty.
     */
    public RatingDialog(BaseActivity activity, Basket order, ResultListener resultListener) {
        super(activity, R.style.base_dialog);
        preferences = PreferenceStore.getInstance(getContext());
        this.activity = activity;
        this.errorViews = new HashMap<>();
        this.order = order;
        this.resultListener = resultListener;
    }

    /**
     * These view fields are assigned by the generated RatingDialog_ViewBinding when
     * ButterKnife.bind runs in onCreate.
     */
    ButtonGroup buttonGroup;

    CustomFontTextView label;

    RatingBar ratingBar;

    LinearLayout form;

    CustomFontEditText commentInput;

    /**
     * The view argument is ignored; any call just dismisses the dialog.
     */
    public void close(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating);
        // The width is changed on the current attributes and written back with setAttributes, so
        // the window spans the full width.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(getWindow().getAttributes());

        // Must follow setContentView, since the binding looks views up in the content view; every
        // later step in onCreate uses those views.
        ButterKnife.bind(this);

        // Example: a count of 7 gives "Order #7"; indexOf('#') is 6, so both spans run from index
        // 7 to 8 and cover only the digits.
        String orderCount = "Order #" + Integer.toString(order.getCount());
        SpannableString spannableString = new SpannableString(orderCount);
        spannableString.setSpan(new RelativeSizeSpan(1.2f), (orderCount.indexOf("#") + 1), orderCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccentDark)), (orderCount.indexOf("#") + 1), orderCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Adding to main label
        label.setText(TextUtils.concat(
                activity.getString(R.string.rate_label) + " ",
                spannableString,
                "."
        ));

        /* Stars color */
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // In the standard RatingBar progress drawable, layer 2 is the filled progress and gets the
        // damask red; layers 0 and 1, background and secondary progress, share the primary colour.
        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(activity, R.color.red_damask), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        /* Inputs error handling */
        commentInput.addTextChangedListener(new FormTextWatcher(form, commentInput, errorViews));

        /* Button group */
        buttonGroup.setWallpaperColor(Color.TRANSPARENT);
        // invalidate redraws the group after its colour change, and the inner layout's padding is
        // zeroed so the buttons sit flush.
        buttonGroup.invalidate();
        buttonGroup.getLinearLayout().setPadding(0, 0, 0, 0);

        // Button 0 is the submit button; the editor listener and the click listener both receive
        // it.
        final CustomFontButton submitButton = buttonGroup.getButton(0);
        commentInput.setOnEditorActionListener(new RatingEditorActionListener(this, submitButton));

        // A ProgressDialog with the saving message is created in onCreate and handed to the submit
        // listener.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessageResId(R.string.saving);
        submitButton.setOnClickListener(new RatingSubmitListener(this, progressDialog, submitButton));
    }

    /**
     * A server failure with a parseable 422 body is shown inline and returns early; every other
     * case opens a dialog whose message depends on the error type, starting from the generic
     * error.
     */
    final void showError(final CustomFontButton submitButton, final LinearLayout form, VolleyError error) {
        String subText = activity.getString(R.string.generic_error);

        // The ServerError branch is only reached when isServerFailure is false, so that first
        // check decides which failures can get the server-down text.
        if (ErrorTypes.isServerFailure(error)) {
            // A server failure with no response, or a status other than 422, keeps the generic
            // message and goes on to the dialog.
            if ((error.networkResponse != null)) {
                // new String decodes the body bytes with the platform default charset.
                Log.e(TAG, "Err: " + new String(error.networkResponse.data));
                /* Unprocessable Entity */
                if (error.networkResponse.statusCode == 422) {
                    try {
                        // Only the errors member of the parsed body is read and passed on with
                        // errorViews and the form.
                        JSONObject responseBody = new JSONObject(new String(error.networkResponse.data));
                        if (responseBody.has("errors")) {
                            UiHelper.showErrors(activity, responseBody.getJSONObject("errors"), errorViews, form);
                        }
                        // Returning here skips the popup, so a parseable 422 body never opens the
                        // error dialog.
                        return;
                    } catch (JSONException e) {
                        // A body that is not valid JSON is logged and reported, then the generic
                        // message dialog is shown.
                        Crashlytics.log(Log.ERROR, TAG, "processFormErrors JSONException: " + e.getMessage());
                        Crashlytics.logException(e);
                    }
                }
            }
        } else if (error instanceof ServerError) {
            subText = activity.getString(R.string.generic_server_down);
        } else if (ErrorTypes.isNetworkFailure(error)) {
            subText = activity.getString(R.string.no_internet);
        }

        // The dialog is cancelable and its buttons are index 0 dismiss and index 1 retry; the
        // listeners below attach by those indices, so the array order must stay in step.
        CustomDialog.Builder errorDialog = new CustomDialog.Builder();
        errorDialog.setTitle(activity.getString(R.string.oops));
        errorDialog.setCancelable(true);
        errorDialog.setMessage(subText);
        errorDialog.setButtons(new String[]{
                activity.getString(R.string.dismiss),
                activity.getString(R.string.retry)
        });
        CustomDialog dialog = errorDialog.create(activity);
        dialog.getButtonGroup().getButton(0).setOnClickListener(new RatingDismissListener(this, dialog));
        dialog.getButtonGroup().getButton(1).setOnClickListener(new RatingRetryListener(this, dialog, submitButton));
        dialog.show();
    }
}
