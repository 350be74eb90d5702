/*
 * Validates the engraving form, then packs it into a GiftItem for MapsActivity. Errors from the
 * previous attempt are removed first. A failed check adds a tagged error view and scrolls to the
 * field, and the GiftItem carries the fragment's gift, both label texts and the cropped photo
 * string.
 */
package com.alsatix.android.alsatix.fragments;

import android.content.Intent;
import android.view.View;

import com.alsatix.android.alsatix.activities.MapsActivity;

import java.util.List;

import app.delivery.AppUtils;
import app.delivery.UiHelper;
import app.order.model.GiftItem;

/**
 * Checkout button of the bottle engraving: an engraving needs its front label text. The gift, its
 * labels and the photo then go on to the delivery map.
 */
class EngravingSubmitClickListener implements View.OnClickListener {
    final BottleEngravingFragment fragment;

    EngravingSubmitClickListener(BottleEngravingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Old error labels and tagged error views are cleared on every press, so only errors from
        // this attempt are shown.
        fragment.labelViews.clear();
        List<View> errorViews = UiHelper.findViewsByTag(fragment.frontLabelInput, "error");
        for (View errorView : errorViews) {
            fragment.frontLabelInput.removeView(errorView);
        }

        String frontLabel = fragment.frontLabelEditText.getText().toString();
        // validateFields returns one result per rule. With the single rule "empty,false", a false
        // in [0] means the text failed that check, so the press stops here.
        if (!AppUtils.validateFields(frontLabel, new String[]{"empty,false"})[0]) {
            UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                    "Please enter the text to engrave on the bottle.", fragment.frontLabelWrapper);
            // The form can be scrolled away from the field, so the view is brought back to the
            // front label input, where the error was added.
            UiHelper.scrollToView(fragment.scrollView, fragment.frontLabelInput);
            return;
        }

        GiftItem gift = new GiftItem();
        gift.setOrder(fragment.gift);
        gift.setMessage(frontLabel);
        // The back label text is optional and is stored with setStatus as typed, empty or not.
        gift.setStatus(fragment.backLabelEditText.getText().toString());
        // bitmapString is taken as the fragment holds it, whether or not a photo was cropped.
        gift.setImage(fragment.bitmapString);

        Intent intent = new Intent(fragment.getActivity(), MapsActivity.class);
        // The gift travels to the map screen under this extra key, which that screen must read
        // with the same string.
        intent.putExtra("delivery.alsatix.extra:GIFT", gift);
        fragment.startActivity(intent);
    }
}
