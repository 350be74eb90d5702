/*
 * Binds an OrderActivity's layout views to its fields and wires four clickable views to listener
 * objects, then undoes both on unbind. The constructor looks up each view by id under the given
 * source view, casts it to the field's declared type and assigns it to the activity. It also keeps
 * the four clickable views itself so their listeners can be removed later. unbind may run once
 * after construction: it nulls every bound field on the activity, detaches the click listeners and
 * drops its own references, and a second call throws.
 */
package com.alsatix.android.alsatix.activities;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomFontButton;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;
import com.alsatix.android.alsatix.views.elements.IconifiedEditText;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.ProgressView;

public class OrderActivity_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind, which uses null here to mark that the bindings are
     * already cleared.
     */
    private OrderActivity target;

    /**
     * The four View fields below exist only so unbind can remove their click listeners; the
     * activity's own button fields are nulled separately.
     */
    private View payWithMpesaView;

    private View payWithCardView;

    private View totalCartView;

    private View totalLabelView;

    /**
     * Every lookup here is required, so a layout that lacks any of these ids fails construction
     * with an error naming the field or method from the description string.
     */
    public OrderActivity_ViewBinding(final OrderActivity target, View source) {
        this.target = target;

        // Reused for the four clickable views, each of which needs the raw View for both the cast
        // and the listener.
        View view;
        // findRequiredViewAsType both finds and casts, so a view of the wrong class fails here at
        // bind time rather than later inside the activity.
        target.orderLayout = Utils.findRequiredViewAsType(source, R.id.order_layout, "field 'orderLayout'", LinearLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.orderForm = Utils.findRequiredViewAsType(source, R.id.form_inputs, "field 'orderForm'", LinearLayout.class);
        target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameEditText'", IconifiedEditText.class);
        target.recipientLabel = Utils.findRequiredViewAsType(source, R.id.recipient_label, "field 'recipientLabel'", CustomFontTextView.class);
        target.recipientNameEditText = Utils.findRequiredViewAsType(source, R.id.recipient_name, "field 'recipientNameEditText'", IconifiedEditText.class);
        target.locationDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.location_description, "field 'locationDescriptionEditText'", IconifiedEditText.class);
        target.emailAddressEditText = Utils.findRequiredViewAsType(source, R.id.email_address, "field 'emailAddressEditText'", IconifiedEditText.class);
        target.formattedMobileNumber = Utils.findRequiredViewAsType(source, R.id.formatted_mobile_number, "field 'formattedMobileNumber'", LinearLayout.class);
        target.formattedRecipientMobileNumber = Utils.findRequiredViewAsType(source, R.id.formatted_recipient_mobile_number, "field 'formattedRecipientMobileNumber'", LinearLayout.class);
        target.dialCodeSpinner = Utils.findRequiredViewAsType(source, R.id.dial_code, "field 'dialCodeSpinner'", Spinner.class);
        target.recipientDialCodeSpinner = Utils.findRequiredViewAsType(source, R.id.recipient_dial_code, "field 'recipientDialCodeSpinner'", Spinner.class);
        target.mobileNumberEditText = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mobileNumberEditText'", IconifiedEditText.class);
        target.recipientMobileNumberEditText = Utils.findRequiredViewAsType(source, R.id.recipient_mobile_number, "field 'recipientMobileNumberEditText'", IconifiedEditText.class);
        target.totalCartCountTextView = Utils.findRequiredViewAsType(source, R.id.total_cart_count, "field 'totalCartCountTextView'", CustomFontTextView.class);
        target.totalTextView = Utils.findRequiredViewAsType(source, R.id.total, "field 'totalTextView'", CustomFontTextView.class);
        target.engravingAmountRow = Utils.findRequiredViewAsType(source, R.id.engraving_amount_row, "field 'engravingAmountRow'", LinearLayout.class);
        target.engravingAmountTextView = Utils.findRequiredViewAsType(source, R.id.engraving_amount_text_view, "field 'engravingAmountTextView'", CustomFontTextView.class);
        target.deliveryTextView = Utils.findRequiredViewAsType(source, R.id.delivery, "field 'deliveryTextView'", CustomFontTextView.class);
        target.discountTextView = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discountTextView'", CustomFontTextView.class);
        target.payTextView = Utils.findRequiredViewAsType(source, R.id.pay, "field 'payTextView'", CustomFontTextView.class);
        target.discountCheckbox = Utils.findRequiredViewAsType(source, R.id.discount_checkbox, "field 'discountCheckbox'", CheckBox.class);
        target.discountRefreshIcon = Utils.findRequiredViewAsType(source, R.id.discount_refresh_icon, "field 'discountRefreshIcon'", ImageView.class);
        target.discountProgressView = Utils.findRequiredViewAsType(source, R.id.discount_progress_view, "field 'discountProgressView'", ProgressView.class);
        target.discountLeftRow = Utils.findRequiredViewAsType(source, R.id.discount_left_row, "field 'discountLeftRow'", RelativeLayout.class);
        target.discountLeftTextView = Utils.findRequiredViewAsType(source, R.id.discount_left, "field 'discountLeftTextView'", CustomFontTextView.class);
        target.basePayRow = Utils.findRequiredViewAsType(source, R.id.base_pay_row, "field 'basePayRow'", LinearLayout.class);
        target.basePayTextView = Utils.findRequiredViewAsType(source, R.id.base_pay, "field 'basePayTextView'", CustomFontTextView.class);
        // Found as a plain View first so one lookup serves the cast field, the stored reference
        // and the listener; the description names both the field and confirmOrder so a missing id
        // reports both uses.
        view = Utils.findRequiredView(source, R.id.pay_with_mpesa, "field 'payWithMpesa' and method 'confirmOrder'");
        target.payWithMpesa = Utils.castView(view, R.id.pay_with_mpesa, "field 'payWithMpesa'", CustomFontButton.class);
        // Kept so unbind can still reach this view after the activity's field has been nulled.
        payWithMpesaView = view;
        // The listener is given both this binding and the activity.
        view.setOnClickListener(new ConfirmOrderClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.pay_with_card, "field 'payWithCard' and method 'confirmOrder'");
        target.payWithCard = Utils.castView(view, R.id.pay_with_card, "field 'payWithCard'", CustomFontButton.class);
        payWithCardView = view;
        // The card button gets a different listener class from the first payment button, built
        // with the same two arguments.
        view.setOnClickListener(new ConfirmOrderButtonListener(this, target));
        // total_cart and total_label are bound only for their clicks, so no activity field is set
        // and the descriptions name just showCart.
        view = Utils.findRequiredView(source, R.id.total_cart, "method 'showCart'");
        totalCartView = view;
        view.setOnClickListener(new ShowCartClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.total_label, "method 'showCart'");
        totalLabelView = view;
        view.setOnClickListener(new ShowCartButtonListener(this, target));
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared first; the null check makes a repeated
        // unbind throw instead of running again.
        OrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any activity code that reads these fields sees null, so it must not touch
        // them once the bindings are cleared.
        target.orderLayout = null;
        target.toolbar = null;
        target.scrollView = null;
        target.orderForm = null;
        target.nameEditText = null;
        target.recipientLabel = null;
        target.recipientNameEditText = null;
        target.locationDescriptionEditText = null;
        target.emailAddressEditText = null;
        target.formattedMobileNumber = null;
        target.formattedRecipientMobileNumber = null;
        target.dialCodeSpinner = null;
        target.recipientDialCodeSpinner = null;
        target.mobileNumberEditText = null;
        target.recipientMobileNumberEditText = null;
        target.totalCartCountTextView = null;
        target.totalTextView = null;
        target.engravingAmountRow = null;
        target.engravingAmountTextView = null;
        target.deliveryTextView = null;
        target.discountTextView = null;
        target.payTextView = null;
        target.discountCheckbox = null;
        target.discountRefreshIcon = null;
        target.discountProgressView = null;
        target.discountLeftRow = null;
        target.discountLeftTextView = null;
        target.basePayRow = null;
        target.basePayTextView = null;
        target.payWithMpesa = null;
        target.payWithCard = null;

        // Each listener is removed before the stored view is dropped; each was given this binding
        // and the activity, and leaving it attached would keep both reachable from the view.
        payWithMpesaView.setOnClickListener(null);
        payWithMpesaView = null;
        payWithCardView.setOnClickListener(null);
        payWithCardView = null;
        totalCartView.setOnClickListener(null);
        totalCartView = null;
        totalLabelView.setOnClickListener(null);
        totalLabelView = null;
    }
}
