/*
 * Handles a product suggestion that the server accepted by thanking the user in a one-button
 * dialog that names the suggested product. The name comes from the response's product_suggestion
 * object. If that object or its name is missing, the error is logged and the dialog still appears.
 * The context must be an Activity, because the dialog is built against it.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.dialogs.ProductSuggestionDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product suggestion dialog result handler
 */
class ProductSuggestionResponseCallback implements ProductSuggestionDialog.SuggestionListener {
    final CollectionRVAdapter.ProductSuggestionViewHolder holder;
    final Context context;

    ProductSuggestionResponseCallback(CollectionRVAdapter.ProductSuggestionViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onSuggested(JSONObject response) {
        String suggestion;

        try {
            suggestion = response.getJSONObject("product_suggestion").getString("name");
        } catch (JSONException e) {
            Log.e(CollectionRVAdapter.TAG, e.getMessage());
            // If parsing fails, this fixed English fallback goes into the localized message in
            // place of the product name.
            suggestion = "the product";
        }

        CustomDialog.Builder builder = new CustomDialog.Builder();
        builder.setTitle(context.getString(R.string.thanks));
        builder.setCancelable(true);
        builder.setMessage(context.getString(R.string.product_suggestion_thanks, suggestion));
        builder.setButtons(new String[]{context.getString(R.string.okay)});

        // Show success message
        CustomDialog confirm = builder.create((Activity) context);
        // Button 0 is the only button, because exactly one label was set above.
        confirm.getButtonGroup().getButton(0).setOnClickListener(new ProductSuggestionDismissListener(this, confirm));
        confirm.show();
    }
}
