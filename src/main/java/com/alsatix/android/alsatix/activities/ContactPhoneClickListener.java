/*
 * Clickable text span that, when tapped, starts an ACTION_DIAL intent with a tel: Uri. This opens
 * the dialler with the number filled in but does not place the call.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Tappable contact number in the "contact us" dialog: opens the dialler with the number.
 */
class ContactPhoneClickListener extends ClickableSpan {
    final BaseActivity activity;
    final String number;

    ContactPhoneClickListener(BaseActivity activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    @Override
    public void onClick(View widget) {
        // ACTION_DIAL needs no call permission, unlike ACTION_CALL.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
