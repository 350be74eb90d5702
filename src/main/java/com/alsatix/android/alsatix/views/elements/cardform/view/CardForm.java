/*
 * Holds the library card form as its single child and passes every call straight through to it.
 * This view adds only its layout and an adapter from ActionListener to the widget's submit
 * listener.
 */
package com.alsatix.android.alsatix.views.elements.cardform.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsatix.android.alsatix.views.elements.ActionListener;

/**
 * The card entry form of the card payment page. Entry, formatting and validation are handed on to
 * the served card-form widget (com.braintreepayments.cardform), which this view holds.
 */
public class CardForm extends LinearLayout {

    private final com.braintreepayments.cardform.view.CardForm form;

    public CardForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built in code and filling the width, so layouts need only declare this class.
        form = new com.braintreepayments.cardform.view.CardForm(context);
        addView(form, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the fields that are required; the keyboard's last action is labelled actionLabel.
     */
    public void setup(Activity activity, boolean cardNumberRequired, boolean expirationRequired,
                      boolean cvvRequired, boolean postalCodeRequired, String actionLabel) {
        // Applies the flags and label to the widget first; setup(activity) is the last call in the
        // chain.
        form.cardRequired(cardNumberRequired)
                .expirationRequired(expirationRequired)
                .cvvRequired(cvvRequired)
                .postalCodeRequired(postalCodeRequired)
                .actionLabel(actionLabel)
                .setup(activity);
    }

    /**
     * The listener is told when the form is submitted from the keyboard action.
     */
    public void setOnCardFormSubmitListener(final ActionListener listener) {
        // The method reference adapts ActionListener to the widget's own submit listener type.
        form.setOnCardFormSubmitListener(listener::onAction);
    }

    /**
     * The getters below return the widget's current entries whether or not they are valid; isValid
     * reports whether the entries pass the widget's checks.
     */
    public boolean isValid() {
        return form.isValid();
    }

    public String getCardNumber() {
        return form.getCardNumber();
    }

    public String getExpirationMonth() {
        return form.getExpirationMonth();
    }

    public String getExpirationYear() {
        return form.getExpirationYear();
    }

    public String getCvv() {
        return form.getCvv();
    }
}
