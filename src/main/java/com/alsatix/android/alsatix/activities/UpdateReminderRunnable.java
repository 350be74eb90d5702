/*
 * Delayed task posted by BaseActivity.onResume that shows the update dialog, whose single button
 * opens the store page. It checks the static visible flag, so it shows nothing if every screen has
 * stopped by the time it runs.
 */
package com.alsatix.android.alsatix.activities;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.CustomDialog;

class UpdateReminderRunnable implements Runnable {
    final BaseActivity activity;


    UpdateReminderRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (BaseActivity.visible) {
            CustomDialog.Builder dialogBuilder = new CustomDialog.Builder();
            dialogBuilder.setTitle(activity.getString(R.string.update_app));
            dialogBuilder.setCancelable(true);
            dialogBuilder.setMessage(activity.getString(R.string.update_message));
            dialogBuilder.setButtons(new String[]{activity.getString(R.string.update_now)});

            final CustomDialog dialog = dialogBuilder.create(activity);
            dialog.getButtonGroup().getButton(0).setOnClickListener(new PlayStoreClickListener(this, dialog));
            dialog.show();

            // Cleared only when the dialog was shown, so a run skipped while the app was hidden
            // leaves the flag set and the next onResume schedules the reminder again.
            activity.prefs.putBoolean("delivery.alsatix.extra:SHOW_UPDATE_REMINDER", false);
        }
    }

}
