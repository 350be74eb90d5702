package com.alsatix.android.alsatix.fragments;

/**
 * Submits the flow's current page once the transition ends. The start and repeat events need
 * nothing.
 */
final class FlowFragmentListener implements TransitionFragment.TransitionListener {
    final FlowFragment fragment;

    FlowFragmentListener(FlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTransitionEnd() {
        fragment.submitCurrentPage();
    }

    @Override
    public void onTransitionStart() {
        /* this method is intentionally left blank */
    }

    @Override
    public void onTransitionRepeat() {
        /* this method is intentionally left blank */
    }
}
