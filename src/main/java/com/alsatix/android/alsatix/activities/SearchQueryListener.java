package com.alsatix.android.alsatix.activities;

import android.net.Uri;
import android.support.v7.widget.SearchView;

import com.android.volley.Request;
import app.auth.AuthManager;

import java.util.HashMap;

/**
 * QueryTextListener for SearchView widget
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SearchActivity activity;
    /**
     * The latest query typed. Suggestions that answer an older one are dropped.
     */
    String query;

    /**
     * Constructor
     *
     * @param activity Current activity
     */
    SearchQueryListener(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Callback fired when the query changes
     *
     * @param query Query string
     * @return Always false
     */
    @Override
    public boolean onQueryTextChange(String query) {
        // The previous request and suggestions are dropped on every change, even when the new
        // query is too short to search.
        activity.authManager = null;
        activity.suggestionsAdapter.changeCursor(null);
        this.query = query;
        // A null query or one of a single character sends no request.
        if (query != null && query.length() > 1) {
            String base = "https://api.store.example/products";
            base += "?suggest=" + Uri.encode(query);
            String country = activity.prefs.getString("delivery.alsatix.extra:COUNTRY_CODE");
            String url = base + "&country=" + country;
            activity.authManager = new AuthManager(activity, "delivery.alsatix.extra:CLIENT", Request.Method.GET, url, new HashMap<String, String>(), new SuggestionsResponseCallback(this, query), new SuggestionErrorCallback(this),activity.sessionId);
        }
        // Returning false keeps the default SearchView behaviour.
        return false;
    }

    /**
     * Callback fired when the query is submitted
     *
     * @param query Query string
     * @return Always false
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submission is handed to the products fragment. False lets SearchView run its default
        // action as well.
        activity.productsFragment.search(query);
        return false;
    }
}
