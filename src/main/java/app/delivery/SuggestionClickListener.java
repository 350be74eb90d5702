/*
 * Handles taps on search suggestions by opening ProductActivity for the tapped row's product id,
 * with "Suggestions" passed as its source.
 */
package app.delivery;

import android.content.Intent;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.v7.widget.SearchView;

import com.alsatix.android.alsatix.activities.BaseActivity;
import com.alsatix.android.alsatix.activities.ProductActivity;
import com.alsatix.android.alsatix.views.elements.CustomSearchView;

final class SuggestionClickListener implements SearchView.OnSuggestionListener {
    final CustomSearchView searchView;
    final BaseActivity activity;

    SuggestionClickListener(CustomSearchView searchView, BaseActivity activity) {
        this.searchView = searchView;
        this.activity = activity;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Returning true consumes selection, such as keyboard focus on a row, so SearchView does
        // not rewrite the query text.
        return true;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
        // The cursor is the adapter's current one, so position indexes the rows built by
        // SuggestionResponseListener; its _ID column holds the product id.
        cursor.moveToPosition(position);
        Intent intent = new Intent(activity, ProductActivity.class);
        intent.putExtra("delivery.alsatix.extra:PRODUCT_ID", cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
        intent.putExtra("delivery.alsatix.extra:SOURCE", "Suggestions");
        activity.startActivity(intent);
        return true;
    }
}
