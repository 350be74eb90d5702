/*
 * Copies the invite code shown in inviteCodeView to the system clipboard when clicked, then
 * confirms with a short Snackbar on the host listener's view and logs an invite event with the
 * method "Copy Invite Code" to Answers. The clipboard service comes from the context of
 * host.listener.fragment, so that fragment must be attached when the click arrives.
 */
package com.alsatix.android.alsatix.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.InviteEvent;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;

class CopyInviteCodeListener implements View.OnClickListener {
    final InviteCodeHost host;
    final CustomFontTextView inviteCodeView;

    CopyInviteCodeListener(InviteCodeHost host, CustomFontTextView inviteCodeView) {
        this.host = host;
        this.inviteCodeView = inviteCodeView;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager manager = (ClipboardManager) host.listener.fragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("invite_code", inviteCodeView.getText());
        manager.setPrimaryClip(clip);
        Snackbar snackbar = Snackbar.make(host.listener.view, "Copied to clipboard", Snackbar.LENGTH_SHORT);
        TextView text = snackbar.getView().findViewById(R.id.snackbar_text);
        // setTextAlignment exists only from API 17, so older devices center the Snackbar text
        // through gravity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            text.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Only the Snackbar's background is made transparent, so the centered 14 sp text shows
        // over the content below it.
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        snackbar.show();
        Answers answers = Answers.getInstance();
        InviteEvent event = new InviteEvent();
        event.putMethod("Copy Invite Code");
        answers.logInvite(event);
    }
}
