package com.alsatix.android.alsatix.activities;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.fragments.ProductsFragment;

/**
 * Reacts to the products pager settling on a new category page. It fades the new tab's text to
 * white and the previous tab's text to translucent white, then logs a category view to Answers. It
 * also hides the activity's snackbar when the new page already has products. The activity's
 * selectedTab is the shared marker of the highlighted tab; it is updated last, because the loop
 * still needs its old value.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final ProductsActivity activity; final LinearLayout tabLayout;

    TabPageChangeListener(ProductsActivity _activity, LinearLayout _tabLayout) {
        activity = _activity; tabLayout = _tabLayout;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Selecting the current page again does nothing, so no animation runs and no second view
        // event is logged.
        if (position == activity.selectedTab) {
            return;
        }

        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            final TextView child = (TextView) tabLayout.getChildAt(i);
            ObjectAnimator animator;

            // Only the new and the old tab animate, each over 200 ms. ArgbEvaluator blends each
            // color channel separately, while plain int interpolation would pass through unrelated
            // colors.
            if (i == position) {
                animator = ObjectAnimator.ofInt(
                    child, "textColor",
                    ContextCompat.getColor(activity, R.color.translucent_white),
                    ContextCompat.getColor(activity, android.R.color.white)
                );
                animator.setDuration(200);
                animator.setEvaluator(new ArgbEvaluator());
                animator.start();

            } else if (i == activity.selectedTab) {
                animator = ObjectAnimator.ofInt(
                    child, "textColor",
                    ContextCompat.getColor(activity, android.R.color.white),
                    ContextCompat.getColor(activity, R.color.translucent_white)
                );
                animator.setDuration(200);
                animator.setEvaluator(new ArgbEvaluator());
                animator.start();
            }
        }

        final TextView tab = (TextView) tabLayout.getChildAt(position);
        final Answers logger = Answers.getInstance();
        final ContentViewEvent event = new ContentViewEvent();
        event.putContentName(tab.getText().toString());
        event.putContentType("Category");
        // The category id is taken from the adapter's list at the same position, so tabs and
        // categories must stay in the same order.
        event.putContentId(Integer.toString(activity.pagerAdapter.getCategories().get(position).getId()));
        event.putCustomAttribute("Category Source", "Tab");
        logger.logContentView(event);

        // The snackbar stays up when the new page has no products yet.
        if (((ProductsFragment) activity.pagerAdapter.getItem(position)).getProducts().size() > 0) {
            if (activity.getSnackbar() != null) {
                activity.getSnackbar().dismiss();
            }
        }
        activity.selectedTab = position;
    }
}
