/*
 * Validates and submits the product suggestion form. A click empties fieldViews, removes views
 * tagged "error" from the form, and runs AppUtils.validateFields with the rule "empty,false" on
 * name and category, adding an error view for each that fails. Only when fieldViews stays empty
 * does it hide the dialog, show the progress dialog and post both values through AuthManager. The
 * success and error listeners get this instance, through which they reach the dialog, the progress
 * dialog and the button.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;

import com.android.volley.Request;
import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.UiHelper;

import com.alsatix.android.alsatix.views.elements.CustomFontButton;

import java.util.HashMap;

class SubmitClickListener implements View.OnClickListener {
    final ProductSuggestionDialog dialog;
    final ProgressDialog progressDialog;
    final CustomFontButton submitButton;

    SubmitClickListener(ProductSuggestionDialog dialog, ProgressDialog progressDialog, CustomFontButton submitButton) {
        this.dialog = dialog;
        this.progressDialog = progressDialog;
        this.submitButton = submitButton;
    }

    @Override
    public void onClick(View view) {
        /* Empty fieldViews */
        this.dialog.fieldViews.clear();

        /* Clear error views */
        for (View v : UiHelper.findViewsByTag(this.dialog.form, "error")) {
            // Error views from the previous attempt are removed before validating again, so only
            // this attempt's messages remain.
            this.dialog.form.removeView(v);
        }

        /* Validate product name */
        String productName = this.dialog.nameInput.getText().toString();

        // Only element 0 of the returned array is read.
        if (!AppUtils.validateFields(productName, new String[]{"empty,false"})[0]) {
            UiHelper.addErrorView(this.dialog.activity, this.dialog.fieldViews, "Please enter the product name.", this.dialog.nameInput);
        }

        /* Validate category */
        String category = this.dialog.categoryInput.getText().toString();

        if (!AppUtils.validateFields(category, new String[]{"empty,false"})[0]) {
            UiHelper.addErrorView(this.dialog.activity, this.dialog.fieldViews, "Please enter the product category.", this.dialog.categoryInput);
        }

        /* Submit suggestion to server */
        if (this.dialog.fieldViews.size() == 0) {
            // hide, not dismiss, keeps the dialog and its input, so SuggestionErrorListener can
            // show it again after a failure.
            this.dialog.hide();

            this.progressDialog.show();

            HashMap<String, String> params = new HashMap<>();
            params.put("name", productName);
            params.put("category", category);
            // A stored access token selects the LOOSE_USER auth type; without one the request goes
            // as CLIENT.
            final String authType = this.dialog.preferences.contains("delivery.alsatix.extra:ACCESS_TOKEN") ? "delivery.alsatix.extra:LOOSE_USER" : "delivery.alsatix.extra:CLIENT";

            // The AuthManager instance is not kept; its results come back only through the two
            // listeners built from this one.
            new AuthManager(
                    this.dialog.activity,
                    authType,
                    Request.Method.POST,
                    "https://api.store.example/products/suggestion",
                    params,
                    new SuggestionSuccessListener(this),
                    new SuggestionErrorListener(this),
                    this.dialog.activity.getSessionId()
            );
        }
    }
}
