/*
 * Opens the system share chooser for the dialog's product once a share link exists. The subject,
 * body and chooser title each repeat the name, quantity and unit, plus the price followed by "
 * pack" when the price is above 1, and the body ends with shareUrl, which ShareLinkCallback fills
 * in.
 */
package com.alsatix.android.alsatix.dialogs;

import android.content.Intent;
import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final ProductDialog dialog;

    ShareClickListener(ProductDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Taps before the link arrives do nothing, since shareUrl stays null until then.
        if (this.dialog.shareUrl != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Get " + this.dialog.product.getName() + " - " + this.dialog.product.getQuantity() + " " + this.dialog.product.getUnit() + (this.dialog.product.getPrice() > 1 ? " " + this.dialog.product.getPrice() + " pack" : "") + " delivered!");
            sendIntent.putExtra(Intent.EXTRA_TEXT, this.dialog.product.getName()
                    + " - "
                    + this.dialog.product.getQuantity() + " "
                    + this.dialog.product.getUnit() + (this.dialog.product.getPrice() > 1 ? " " + this.dialog.product.getPrice() + " pack" : "") + "\n"
                    + "24/7 delivery via QuickCart (iOS & Android)\n"
                    + "Get it now 👇🏽\n"
                    + this.dialog.shareUrl
            );
            sendIntent.setType("text/plain");
            this.dialog.activity.startActivity(Intent.createChooser(sendIntent, "Share " + this.dialog.product.getName() + " - " + this.dialog.product.getQuantity() + " " + this.dialog.product.getUnit() +  (this.dialog.product.getPrice() > 1 ? " " + this.dialog.product.getPrice() + " pack" : "")));
        }
    }
}
