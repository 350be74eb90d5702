/*
 * Handles a tap on the rating dialog's submit button. It clears errors from the last attempt and
 * requires a comment. If the check passes, it hides the dialog, shows a progress dialog and posts
 * the rating through AuthManager, whose success and error listeners reach these fields when the
 * request ends.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;

import com.android.volley.Request;
import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.UiHelper;

import com.alsatix.android.alsatix.views.elements.CustomFontButton;

import java.util.HashMap;
import java.util.List;

class RatingSubmitListener implements View.OnClickListener {
    final RatingDialog dialog;
    final ProgressDialog progressDialog;
    final CustomFontButton submitButton;

    RatingSubmitListener(RatingDialog dialog, ProgressDialog progressDialog, CustomFontButton submitButton){
        this.dialog = dialog;
        this.progressDialog = progressDialog;
        this.submitButton = submitButton;
    }

    @Override
    public void onClick(View v){
        // Both the recorded error list and any views tagged "error" in the form are removed, so
        // errors from an earlier submit do not pile up.
        dialog.errorViews.clear();

        List<View> errors = UiHelper.findViewsByTag(dialog.form, "error");

        for (View error : errors) {
            dialog.form.removeView(error);
        }

        String comment = dialog.commentInput.getText().toString();
        // Validate required fields
        boolean[] validateComment = AppUtils.validateFields(
                comment,
                new String[] { "empty,false" });

        if (!validateComment[0]) {
            UiHelper.addErrorView(
                    dialog.activity,
                    dialog.errorViews,
                    "Please add a comment.",
                    dialog.commentInput);
        }

        // errorViews was emptied at the top, so the request is sent only when nothing was recorded
        // during this click.
        if (dialog.errorViews.size() == 0) {
            // Hide dialog
            dialog.hide();

            // display progress dialog
            progressDialog.show();

            // Create POST body
            HashMap<String,String> params = new HashMap<>();
            // Float.toString gives, for example, "4.5" for four and a half stars, or "4.0" for
            // four.
            params.put("rate", Float.toString(dialog.ratingBar.getRating()));
            params.put("comment", comment);

            // The path uses the order's getCount value; for example, 12 gives .../order/12/rate.
            String baseUrl = "https://api.store.example/order/" + dialog.order.getCount() + "/rate";

            new AuthManager(
                            dialog.activity,
                            "delivery.alsatix.extra:STRICT_USER",
                            Request.Method.POST,
                            baseUrl,
                            params,
                            new RatingSuccessListener(this),
                            new RatingErrorListener(this),
                            dialog.activity.getSessionId());
        }
    }
}
