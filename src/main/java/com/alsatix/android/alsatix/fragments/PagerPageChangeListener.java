/*
 * On each page selection, stores the position in the pager adapter's currentPage and calls
 * scheduleAutoSlide with the adapter's own slideDelay. The scroll-progress and scroll-state
 * callbacks do nothing.
 */
package com.alsatix.android.alsatix.fragments;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final FlowPageFragment fragment;

    PagerPageChangeListener(FlowPageFragment flowPageFragment) {
        fragment = flowPageFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        /* this method is intentionally left blank */
    }

    @Override
    public void onPageSelected(int position) {
        FlowPageFragment.WelcomePagerAdapter adapter = fragment.pagerAdapter;
        adapter.currentPage = position;
        adapter.scheduleAutoSlide(adapter.slideDelay);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        /* this method is intentionally left blank */
    }
}
