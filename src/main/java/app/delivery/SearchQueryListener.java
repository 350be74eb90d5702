/*
 * Drives the search box. Each text change cancels the pending suggestion request and clears the
 * shown suggestions. For queries of two or more characters, it then asks the product API for new
 * suggestions. The response and error listeners read lastQuery, adapter and source back from this
 * object, so a reply is shown only if it still matches the latest text. Submitting a query opens
 * SearchActivity instead.
 */
package app.delivery;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SearchView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.alsatix.android.alsatix.activities.BaseActivity;
import com.alsatix.android.alsatix.activities.SearchActivity;
import com.alsatix.android.alsatix.views.adapters.SuggestionCursorAdapter;

import java.util.HashMap;

import app.auth.AuthManager;
import app.auth.RequestManager;

final class SearchQueryListener implements SearchView.OnQueryTextListener {
    final BaseActivity activity;
    final SuggestionCursorAdapter adapter;
    final String source;
    String lastQuery;
    /**
     * Tag of the current suggestion request, as a string. It is bumped after each cancel so every
     * request gets its own tag, which is passed as AuthManager's last argument.
     */
    int requestId;

    SearchQueryListener(BaseActivity activity, SuggestionCursorAdapter adapter, String source) {
        this.activity = activity;
        this.adapter = adapter;
        this.source = source;
        this.requestId = 1313131;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.setClass(activity, SearchActivity.class);
        intent.putExtra(SearchManager.QUERY, query);
        activity.startActivity(intent);
        // Returning false leaves SearchView free to run its own submit handling as well.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        RequestQueue queue = RequestManager.getInstance(activity).getQueue();
        if(queue != null) {
            queue.cancelAll(Integer.toString(requestId));
            requestId++;
        }
        // Stored before the request so SuggestionResponseListener can drop replies for older text.
        this.lastQuery = query;
        adapter.changeCursor(null);

        // Null, empty or one-character text only clears the list. For example, "a" sends nothing
        // while "ab" does.
        if((query != null) && (query.length() > 1)) {
            String url = "https://api.shop.example/products?suggest=" + Uri.encode(query);
            url += "&country=" + PreferenceStore.getInstance(activity).getString("delivery.alsatix.extra:COUNTRY_CODE");
            new AuthManager(activity, "delivery.alsatix.extra:CLIENT", Request.Method.GET,
                    url, new HashMap<String, String>(), new SuggestionResponseListener(SearchQueryListener.this),
                    new SuggestionErrorListener(SearchQueryListener.this), Integer.toString(requestId));
        }

        return false;
    }

}
