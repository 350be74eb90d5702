/*
 * Builds a one-line product title from the item's name, quantity, unit and price, then opens the
 * system share chooser with that title and the activity's stored share link. Nothing is sent while
 * ProductActivity.shareText is still null.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.view.View;

import app.order.model.Item;

/**
 * Shares the product's Branch link (ProductActivity.shareText) through the system share sheet.
 */
class ShareProductClickListener implements View.OnClickListener {
    final ProductActivity activity;
    final Item product;

    ShareProductClickListener(ProductActivity _activity, Item _product) {
        activity = _activity; product = _product;
    }

    @Override
    public void onClick(View view) {
        // Taps before BranchShareCallback has the link are ignored.
        if (activity.shareText != null) {
            // With the name "Cola", quantity 330, unit "ml" and price 6, the title is "Cola - 330
            // ml 6 pack". With a price of 1 or less, the " pack" part is dropped and the title is
            // "Cola - 330 ml".
            String title = product.getName() + " - " + product.getQuantity() + " " + product.getUnit()
                + (product.getPrice() > 1 ? " " + product.getPrice() + " pack" : "");

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Get " + title + " delivered!");
            sendIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + activity.shareText);
            sendIntent.setType("text/plain");
            // createChooser shows the picker on every tap, even when the user has set a default
            // app for text/plain.
            activity.startActivity(Intent.createChooser(sendIntent, "Share " + title));
        }
    }
}
