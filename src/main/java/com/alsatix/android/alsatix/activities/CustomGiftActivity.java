/*
 * Shows the customisation page for the gift passed in the GIFT extra. It picks the fragment by the
 * gift's notes and places it in relativeLayoutContainer.
 */
package com.alsatix.android.alsatix.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.fragments.BottleEngravingFragment;
import com.alsatix.android.alsatix.fragments.GiftBasketFragment;

import app.order.model.Order;

/**
 * Customises the gift tapped on the gifting screen (extra GIFT): a gift listing of type "basket"
 * gets the basket page, every other one the bottle engraving page.
 */
public class CustomGiftActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gift);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // On a re-creation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            Order gift = getIntent().getParcelableExtra("delivery.alsatix.extra:GIFT");
            // "basket".equals is written this way round so that null notes give the engraving page
            // instead of throwing. Example: notes "basket" give GiftBasketFragment, while any
            // other text or null gives BottleEngravingFragment.
            Fragment fragment = "basket".equals(gift.getNotes()) ? GiftBasketFragment.newInstance(gift) : BottleEngravingFragment.newInstance(gift);
            getSupportFragmentManager().beginTransaction().replace(R.id.relativeLayoutContainer, fragment).commit();
        }
    }
}
