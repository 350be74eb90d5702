/*
 * Clickable text span that, when tapped, starts an ACTION_SENDTO intent with a mailto: Uri for the
 * stored address, so only apps that handle mail are offered.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Tappable contact address in the "contact us" dialog: opens a mail app addressed to it.
 */
class ContactEmailClickListener extends ClickableSpan {
    final BaseActivity activity;
    /**
     * Appended to mailto: exactly as given.
     */
    final String email;

    ContactEmailClickListener(BaseActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onClick(View widget) {
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }
}
