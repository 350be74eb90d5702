/*
 * Each constant pairs a title string with the layout used for its page. Reordering the constants
 * changes their ordinals and the order of values(), and so changes the page order.
 */
package app.order.model;

import com.alsatix.android.alsatix.R;

/**
 * The pages of the payment dialog, in the order that PaymentDialog expects: M-Pesa, Paybill, Card.
 */
public enum PaymentMethod {
    MPESA(R.string.payment_mpesa, R.layout.payment_mpesa),
    PAYBILL(R.string.payment_paybill, R.layout.payment_paybill),
    CARD(R.string.payment_card, R.layout.payment_card);

    private final int titleRes;
    private final int layoutRes;

    PaymentMethod(int titleRes, int layoutRes) {
        this.titleRes = titleRes;
        this.layoutRes = layoutRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getLayoutRes() {
        return layoutRes;
    }
}
