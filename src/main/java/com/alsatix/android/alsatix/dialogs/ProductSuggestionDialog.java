/*
 * Lets the user suggest a product by name and category. onCreate binds the form, fills the
 * category box from the local database categories, preselects the given category unless it is
 * "product", logs an Answers event, and wires text watchers and submit handling through the first
 * button of the button group and the category field's editor action. showError turns a failed
 * Volley request into inline field errors or an error dialog with dismiss and retry.
 * SuggestionListener is the callback that receives a suggested product as JSON.
 */
package com.alsatix.android.alsatix.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import app.delivery.AlsatixDatabase;
import app.delivery.ErrorTypes;
import app.delivery.PreferenceStore;
import app.delivery.UiHelper;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.BaseActivity;
import com.alsatix.android.alsatix.views.adapters.SuggestionArrayAdapter;
import com.alsatix.android.alsatix.views.elements.ButtonGroup;
import com.alsatix.android.alsatix.views.elements.CustomFontAutoCompleteTextView;
import com.alsatix.android.alsatix.views.elements.CustomFontButton;
import com.alsatix.android.alsatix.views.elements.CustomFontEditText;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;

import app.common.core.lib.form.watcher.FormTextWatcher;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductSuggestionDialog extends Dialog {
  final static String TAG = ProductSuggestionDialog.class.getSimpleName();

  /**
   * Starts empty; shared by both text watchers and UiHelper.showErrors.
   */
  HashMap<Integer, CustomFontTextView> fieldViews;
  BaseActivity activity;
  LinearLayout form;
  CustomFontEditText nameInput;
  CustomFontAutoCompleteTextView categoryInput;
  String initialCategory;
  ButtonGroup buttonGroup;

  PreferenceStore preferences;
  SuggestionListener listener;

  public ProductSuggestionDialog(BaseActivity activity, String category, SuggestionListener listener) {
    super(activity, R.style.base_dialog);
    this.activity = activity;
    this.initialCategory = category;
    this.fieldViews = new HashMap<>();
    // getContext() here is the dialog's context, built from the activity.
    this.preferences = PreferenceStore.getInstance(getContext());
    this.listener = listener;
  }

  public void close(View view) {
    dismiss();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_product_suggestion);
    WindowManager.LayoutParams params = this.getWindow().getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    this.getWindow().setAttributes(params);

    ButterKnife.bind(this);
    SuggestionArrayAdapter adapter = new SuggestionArrayAdapter(
        this.activity,
        R.layout.product_suggestion_row,
        AlsatixDatabase.getInstance(this.activity).getCategories()
    );
    categoryInput.setAdapter(adapter);
    // AutoCompleteTextView raises a threshold of 0 to 1, so suggestions appear from the first
    // typed character.
    categoryInput.setThreshold(0);
    // initialCategory must not be null. For "product" the field is left blank.
    if (!initialCategory.equals("product")) {
      categoryInput.setText(initialCategory);
    }

    Answers.getInstance().logCustom(
        new CustomEvent("Product Suggestion")
        .putCustomAttribute("Suggestion Category", initialCategory)
    );

    nameInput.addTextChangedListener(new FormTextWatcher(form, nameInput, fieldViews));
    categoryInput.addTextChangedListener(new FormTextWatcher(form, categoryInput, fieldViews));

    // invalidate redraws the group after the background colour change, and the inner layout's
    // padding is set to zero.
    buttonGroup.setWallpaperColor(Color.TRANSPARENT);
    buttonGroup.invalidate();
    buttonGroup.getLinearLayout().setPadding(0, 0, 0, 0);
    CustomFontButton submit = buttonGroup.getButton(0);

    // The category field's editor action and the submit button each get their own listener, both
    // given the submit button.
    this.categoryInput.setOnEditorActionListener(new SubmitEditorListener(this, submit));

    // The progress dialog is created once here and passed to the submit listener.
    ProgressDialog progressDialog = new ProgressDialog(this.activity);
    progressDialog.setMessageResId(R.string.saving);

    submit.setOnClickListener(new SubmitClickListener(this, progressDialog, submit));
  }

  public interface SuggestionListener {
    void onSuggested(JSONObject product);
  }

  /**
   * For a server failure with a response, the body is logged. On 422 the dialog returns without an
   * error dialog, and shows the "errors" object beside the fields when present; a parse failure
   * goes to Crashlytics and falls through to the generic dialog. Timeouts and network failures
   * choose their own messages. Otherwise an error dialog offers dismiss and retry, and retry
   * receives the original button.
   */
  final void showError(CustomFontButton button, LinearLayout form, VolleyError error) {
    String message = activity.getString(R.string.generic_error);
    if (ErrorTypes.isServerFailure(error)) {
      NetworkResponse networkResponse = error.networkResponse;
      if (networkResponse != null) {
        // The raw response bytes are decoded with the platform default charset.
        Log.e(TAG, "Err: " + new String(networkResponse.data));
        // 422: validation errors are shown next to the form fields
        if (networkResponse.statusCode == 422) {
          try {
            JSONObject response = new JSONObject(new String(networkResponse.data));
            if (response.has("errors")) {
              UiHelper.showErrors(activity, response.getJSONObject("errors"), fieldViews, form);
            }
            return;
          } catch (JSONException e) {
            Crashlytics.log(Log.ERROR, TAG, "processFormErrors JSONException: " + e.getMessage());
            Crashlytics.logException(e);
          }
        }
      }
    } else if (error instanceof TimeoutError) {
      message = activity.getString(R.string.generic_server_down);
    } else if (ErrorTypes.isNetworkFailure(error)) {
      message = activity.getString(R.string.no_internet);
    }
    CustomDialog.Builder builder = new CustomDialog.Builder();
    builder.setTitle(activity.getString(R.string.oops));
    builder.setCancelable(true);
    builder.setMessage(message);
    builder.setButtons(new String[]{
        activity.getString(R.string.dismiss),
        activity.getString(R.string.retry),
    });
    CustomDialog errorDialog = builder.create(activity);
    errorDialog.getButtonGroup().getButton(0).setOnClickListener(new SuggestionDismissListener(this, errorDialog));
    errorDialog.getButtonGroup().getButton(1).setOnClickListener(new ProductSuggestionRetryListener(this, errorDialog, button));
    errorDialog.show();
  }
}
