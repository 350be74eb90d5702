/*
 * Every image request Picasso makes through this downloader has its URL passed through
 * RequestManager.rewriteUrl before the connection opens. Image traffic therefore follows the same
 * host mapping as the API calls.
 */
package com.alsatix.android.alsatix.app;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

import app.auth.RequestManager;

/**
 * Picasso's downloader with the image hosts mapped as RequestManager maps the API hosts (the
 * "alsatix.backend" setting); with the setting unset, the URLs are left as they are.
 */
class ImageDownloader extends UrlConnectionDownloader {
    final Context context;

    ImageDownloader(Context context) {
        super(context);
        // The context is kept because RequestManager.getInstance needs it on every connection, not
        // only at construction.
        this.context = context;
    }

    @Override
    protected HttpURLConnection openConnection(Uri path) throws IOException {
        // The Uri is turned into a string for rewriting and parsed back, because rewriteUrl works
        // on strings and the superclass expects a Uri.
        return super.openConnection(Uri.parse(RequestManager.getInstance(context).rewriteUrl(path.toString())));
    }
}
