/*
 * Reaches the adapter through the timer task and moves its pager on by one page with a smooth
 * scroll.
 */
package com.alsatix.android.alsatix.fragments;

/**
 * One tick of the welcome carousel: it slides to the next page, and from the last page back to
 * the first. The pager's page listener then schedules the next tick.
 */
class SlideRunnable implements Runnable {
    final FlowPageFragment.WelcomePagerAdapter.SlideTimerTask task;

    SlideRunnable(FlowPageFragment.WelcomePagerAdapter.SlideTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        FlowPageFragment.WelcomePagerAdapter adapter = task.owner;
        // With 3 pages, currentPage 2 gives (2 + 1) % 3 = 0, the first page. A page count of zero
        // would make the modulo throw ArithmeticException.
        adapter.pager.setCurrentItem((adapter.currentPage + 1) % adapter.getCount(), true);
    }
}
