/*
 * Keeps the payment dialog's tab labels and action button in step with the ViewPager. On each new
 * page it enables the button except at index 2, fades the new label from grey to the primary
 * colour and the old one back, then stores the position in PaymentDialog.selectedTab. Each child
 * of the layout is cast to TextView, so the layout must hold only TextViews in page order.
 */
package com.alsatix.android.alsatix.dialogs;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsatix.android.alsatix.R;

class PaymentPageListener implements ViewPager.OnPageChangeListener {
    final LinearLayout layout;
    final PaymentDialog paymentDialog;

    PaymentPageListener(PaymentDialog paymentDialog, LinearLayout layout) {
        this.paymentDialog = paymentDialog;
        this.layout = layout;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reselecting the current tab does nothing, so no fade starts on a label that is already
        // highlighted.
        if (position == this.paymentDialog.selectedTab) {
            return;
        }

        // Index 2 disables the button; every other index enables it.
        this.paymentDialog.setButtonActive(position != 2);

        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView t = (TextView) layout.getChildAt(i);

            if (i == position) {
                // ArgbEvaluator blends the colours channel by channel over 200 ms; without it
                // ofInt would step the packed integers and flash unrelated colours.
                ObjectAnimator colorFade = ObjectAnimator.ofInt(t, "textColor", ContextCompat.getColor(paymentDialog.activity, R.color.grey_text), ContextCompat.getColor(paymentDialog.activity, R.color.colorPrimary));
                colorFade.setDuration(200);
                colorFade.setEvaluator(new ArgbEvaluator());
                colorFade.start();
            } else if (i == this.paymentDialog.selectedTab) {
                ObjectAnimator colorFade = ObjectAnimator.ofInt(t, "textColor", ContextCompat.getColor(paymentDialog.activity, R.color.colorPrimary), ContextCompat.getColor(paymentDialog.activity, R.color.grey_text));
                colorFade.setDuration(200);
                colorFade.setEvaluator(new ArgbEvaluator());
                colorFade.start();
            }
        }

        this.paymentDialog.selectedTab = position;
    }
}
