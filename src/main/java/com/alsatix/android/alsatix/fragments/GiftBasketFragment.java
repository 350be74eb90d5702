/*
 * Shows a gift screen: newInstance stores the Order in the arguments, and onCreate reads it back
 * into gift when arguments exist. onCreateView inflates a fixed layout and does not read gift.
 */
package com.alsatix.android.alsatix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsatix.android.alsatix.R;

import app.order.model.Order;

public class GiftBasketFragment extends Fragment {
    Order gift;

    public static GiftBasketFragment newInstance(Order gift) {
        GiftBasketFragment fragment = new GiftBasketFragment();
        Bundle args = new Bundle();
        args.putParcelable("delivery.alsatix.extra:GIFT", gift);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Bundle args = getArguments();
        // A fragment created without newInstance has no arguments, and gift stays null.
        if (args != null) {
            gift = args.getParcelable("delivery.alsatix.extra:GIFT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstances) {
        return inflater.inflate(R.layout.fragment_gift_basket, container, false);
    }
}
