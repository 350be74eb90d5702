/*
 * Checks internet access with AppUtils.hasInternetConnection on a worker thread. It then passes
 * the Boolean to the callback's onConnectionChecked, which AsyncTask runs on the main thread after
 * the check finishes.
 */
package app.delivery;

import android.content.Context;
import android.os.AsyncTask;

// Background Task to check for internet access
    final class BackgroundCheckTask extends AsyncTask<Boolean, Void, Boolean> {
        final Context context;
        final AppUtils.ResultCallback callback;

        BackgroundCheckTask(Context context, AppUtils.ResultCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            return AppUtils.hasInternetConnection(context);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            callback.onConnectionChecked(result);
        }
    }
