/*
 * Handles the result of a Branch session start for FlowActivity. On success it saves and
 * broadcasts any invite code. It then either opens GiftingActivity when go_to is "gifting" or, for
 * a product_id, records a ProductActivity destination on the activity. That product is opened when
 * an access token is stored; otherwise a one-button sign-in prompt is shown. Session errors and
 * JSON errors are only logged.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.delivery.PreferenceStore;
import app.common.core.lib.events.InviteCodeEvent;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;

/**
 * Branch initialization callback
 */

class BranchInitListener implements Branch.BranchReferralInitListener {
    final FlowActivity activity;

    BranchInitListener(FlowActivity activity) {
        this.activity = activity;
    }

    /**
     * on session data fetched
     *
     * @param session Session data
     * @param error   Error
     */
    @Override
    public void onInitFinished(JSONObject session, BranchError error) {
        // A null error means the session started; a non-null error goes straight to the info log
        // in the else branch.
        if (error == null) {
            Log.e(FlowActivity.TAG, "Init Session Finished");
            if (session != null) {
                try {
                    // has alone is true for a key holding JSON null, so isNull is checked too and
                    // such a key is skipped.
                    if (session.has("invite_code") && !session.isNull("invite_code")) {
                        String invitedBy = session.getString("invite_code");
                        // The invite code is stored and posted before the routing below, so it is
                        // kept even when a later key fails or the gifting branch returns early.
                        PreferenceStore.getInstance(activity).putString("delivery.alsatix.extra:INVITE_CODE", invitedBy);
                        EventBus.getDefault().post(new InviteCodeEvent(invitedBy));
                    }
                    // Gifting wins over a product link: the early return skips any product_id sent
                    // in the same session.
                    if (session.has("go_to") && !session.isNull("go_to") && session.getString("go_to").equals("gifting")) {
                        Intent intent = new Intent(activity, GiftingActivity.class);
                        activity.startActivity(intent);
                        return;
                    }
                    if (session.has("product_id") && !session.isNull("product_id")) {
                        String productId = session.getString("product_id");
                        Bundle extras = new Bundle();
                        // product_id is read as a string and parsed, e.g. "42" gives 42.
                        extras.putInt("delivery.alsatix.extra:PRODUCT_ID", Integer.valueOf(productId));
                        if (session.has("product_name")) {
                            extras.putString("delivery.alsatix.extra:PRODUCT_NAME", session.getString("product_name"));
                        }
                        if (session.has("sharer_id")) {
                            extras.putInt("delivery.alsatix.extra:SHARER_ID", session.getInt("sharer_id"));
                        }
                        // The destination is stored on the activity before the token check, so it
                        // stays set when the prompt is shown instead of the product.
                        activity.destination = ProductActivity.TAG;
                        activity.destinationExtras = extras;
                        // Only the presence of the token key is checked, not its value.
                        if (activity.prefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
                            Intent intent = new Intent(activity, ProductActivity.class);
                            intent.putExtra("delivery.alsatix.extra:DESTINATION_EXTRAS", activity.destinationExtras);
                            activity.startActivity(intent);
                        } else {
                            CustomDialog.Builder builder = new CustomDialog.Builder();
                            builder.setTitle(activity.getString(R.string.oops));
                            builder.setCancelable(true);
                            // Falls back to "the product" when no name was sent, so the prompt is
                            // formatted with "view the product".
                            String product = "the product";
                            if (session.has("product_name")) {
                                product = session.getString("product_name");
                            }
                            String body = activity.getString(R.string.auth_prompt, "view " + product);
                            builder.setMessage(body);
                            builder.setButtons(new String[]{activity.getString(R.string.okay)});
                            final CustomDialog dialog = builder.create(activity);
                            // The single OK button only dismisses the dialog.
                            dialog.getButtonGroup().getButton(0).setOnClickListener(new BranchDialogDismissListener(this, dialog));
                            dialog.show();
                        }
                    }
                } catch (JSONException e) {
                    Log.e(FlowActivity.TAG, "Exception: " + e.getMessage());
                }
            }
        } else {
            Log.i(FlowActivity.TAG, error.getMessage());
        }
    }
}
