/*
 * Scroll listener that switches between waiting for the list to grow and being armed to fire.
 * Growth of the list arms it, and firing disarms it. reset() returns it to its starting state.
 */
package app.views.scroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore with the next page number when the list is scrolled to within a few rows of its
 * end, once per growth of the list. reset() starts over, for example after a failed load.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int page = 1;
    private int previousItemCount = 0;
    /**
     * Starts true, so nothing fires until the list first holds at least one row.
     */
    private boolean waiting = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page);

    public void reset() {
        page = 1;
        previousItemCount = 0;
        waiting = true;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int itemCount = layoutManager.getItemCount();
        // Example: a load grows the list from 20 to 40 rows; 40 > 20 re-arms the listener and 40
        // becomes the new mark. If a load adds no rows, the listener stays waiting until reset().
        if (waiting && itemCount > previousItemCount) {
            waiting = false;
            previousItemCount = itemCount;
        }
        // Example with 20 rows: last visible position 15 gives 15 + 5 = 20 >= 20, so a load is
        // requested. At position 14 the sum is 19 and nothing happens.
        if (!waiting && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= itemCount) {
            waiting = true;
            // Pre-increment, so the first call receives 2; page 1 is taken as the page already
            // shown.
            onLoadMore(++page);
        }
    }
}
