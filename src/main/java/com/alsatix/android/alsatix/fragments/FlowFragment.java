package com.alsatix.android.alsatix.fragments;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.ButtonGroup;

/**
 * A flow page that submits itself once its transition has run: its listener calls
 * submitCurrentPage, which clicks the page's first button. No screen of the app creates one yet.
 */
public class FlowFragment extends TransitionFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListener(new FlowFragmentListener(this));
    }

    void submitCurrentPage() {
        View page = getView();
        if (page != null) {
            ButtonGroup buttonGroup = ButterKnife.findById(page, R.id.button_group);
            if (buttonGroup != null) {
                buttonGroup.getButton(0).callOnClick();
            }
        }
    }
}
