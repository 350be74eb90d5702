/*
 * Shared steps for the shop screen tests: reaching the products screen as a user does, finding a
 * tab's list and its rows, and feeding touches and time. openCategory, beer and page rely on the
 * categories list holding five cards and the Beer tab holding three products plus one more row, as
 * the test backend serves them. touch and idleFor serve timing-sensitive views such as held
 * buttons, where time must move in small steps.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.fragments.ProductsFragment;

import java.time.Duration;

import testing.AppTest;

import static org.robolectric.Shadows.shadowOf;

/** The shop's screens as a user reaches them, for the tests of the shop's jobs. */
public abstract class ShopScreens extends AppTest {

    /** Opens the shop home and taps the category card at this position. */
    protected Intent openCategory(int position) throws Exception {
        CategoriesActivity categories = launch(CategoriesActivity.class, new Intent(app, CategoriesActivity.class)).get();
        RecyclerView list = categories.findViewById(R.id.recycler_view);
        // There are five categories with one card each; tapping before they are in would find no
        // view holder.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.category));
        // Only the started intent is returned, so the caller launches the products screen itself.
        return shadowOf(categories).getNextStartedActivity();
    }

    /** Logged in, the Beer tab of the products screen with its three products in. */
    protected ProductsActivity beer() throws Exception {
        logIn("jane@example.com");
        ProductsActivity activity = launch(ProductsActivity.class, openCategory(2)).get();
        waitFor(() -> page(activity, 2) != null && page(activity, 2).getAdapter().getItemCount() == 4);
        return activity;
    }

    /** The product list of a tab, once the tab's page exists. */
    protected static RecyclerView page(ProductsActivity activity, int tab) {
        // The fragment from getItem may not have created its view yet, which gives null here;
        // callers wait for a non-null page.
        View view = ((ProductsFragment) activity.pagerAdapter.getItem(tab)).getView();
        return view == null ? null : (RecyclerView) view.findViewById(R.id.recycler_view);
    }

    protected static View row(RecyclerView list, int position, int id) {
        // Throws if that position is not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** A finger put on the view, moved on it or lifted. */
    protected static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, the point is the view's centre, and there is no
        // meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /** Lets time pass on the main looper, a frame at a time. */
    protected static void idleFor(long millis) {
        // Steps of 10 ms round up, so 45 ms runs five steps, 50 ms in all; queued callbacks and
        // frames fall due in order, not all at once.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
