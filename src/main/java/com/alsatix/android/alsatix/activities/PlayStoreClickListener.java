package com.alsatix.android.alsatix.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.dialogs.CustomDialog;

/**
 * Update reminder button handler. Opens the store page for this app's own package name.
 */
class PlayStoreClickListener implements View.OnClickListener {
    final UpdateReminderRunnable parent;

    final CustomDialog dialog;


    PlayStoreClickListener(UpdateReminderRunnable parent, CustomDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        try {
            parent.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + parent.activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            Crashlytics.log(Log.ERROR, BaseActivity.TAG, "Google Play Market Activity Not Found: " + e.getMessage());
            Crashlytics.logException(e);
        }
    }
}
