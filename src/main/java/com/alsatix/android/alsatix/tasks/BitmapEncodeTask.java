/*
 * Center-crops a bitmap to a requested size on a background thread, encodes the crop as Base64
 * text, and posts that text on the default EventBus from the main thread.
 */
package com.alsatix.android.alsatix.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import lib.shop.app.core.events.BitmapToStringEvent;
import app.delivery.BitmapUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Crops the bitmap off the main thread and posts the Base64 text as a BitmapToStringEvent.
 */
public class BitmapEncodeTask extends AsyncTask<Integer, Void, String>{
    Context context;
    Bitmap bitmap;

    public BitmapEncodeTask(Context context, Bitmap bitmap) {
        super();

        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    protected String doInBackground(Integer... params) {
        // params[0] and params[1] go to centerCrop as the target dimensions, so execute must
        // receive at least two integers.
        return BitmapUtils.encodeToBase64(BitmapUtils.centerCrop(bitmap, params[0], params[1]));
    }

    @Override
    protected void onPostExecute(String encoded) {
        super.onPostExecute(encoded);

        // A null result posts nothing, so subscribers only ever receive non-null text.
        if(encoded != null)
            EventBus.getDefault().post(new BitmapToStringEvent(encoded));
    }
}
