/*
 * A TransitionFragment whose layout must contain a ButtonGroup with id button_group. Submitting it
 * is done by clicking that group's first button, so the page's submit logic lives in that button's
 * listener.
 */
package com.alsatix.android.alsatix.fragments;

import butterknife.ButterKnife;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.ButtonGroup;

/**
 * A flow page that FlowFragmentListener submits once its transition ends: submitCurrentPage clicks
 * the page's first button. No screen of the app creates one.
 */
public class FlowFragment extends TransitionFragment {

    void submitCurrentPage() {
        // getView() is null before onCreateView and after onDestroyView, so this may only run
        // while the view exists.
        ButterKnife.<ButtonGroup>findById(getView(), R.id.button_group).getButton(0).callOnClick();
    }
}
