/*
 * Connects an order card's 23 views to its holder and installs click listeners on four of them.
 * The contact and payment titles are both stored as fields and made clickable. Their descriptions
 * name method 'togglePanel'. The total_cart and total_label views are clickable but never stored
 * in the holder. Their descriptions name 'goToCart'. unbind nulls every holder field and then
 * removes all four listeners, and may run only once.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.ButtonGroup;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;
import com.alsatix.android.alsatix.views.elements.RelativeTimeTextView;
import com.rey.material.widget.ProgressView;

public class CollectionRVAdapter$OrderViewHolder_ViewBinding implements Unbinder {
	/**
	 * Nulled at the start of unbind; a later call sees null and throws.
	 */
	private CollectionRVAdapter.OrderViewHolder target;

	/**
	 * References to the four clickable views, held only so unbind can clear their listeners;
	 * unbind leaves each of them null.
	 */
	private View contactTitleView;
	private View paymentTitleView;
	private View totalCartView;
	private View totalLabelView;

	public CollectionRVAdapter$OrderViewHolder_ViewBinding(final CollectionRVAdapter.OrderViewHolder target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws IllegalStateException with the description if the id is
		// absent or the view has another class.
		target.linearLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
		target.orderTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.order_title, "field 'orderTitle'", CustomFontTextView.class);
		// The progress field is bound to the status_loader id, not to a progress id.
		target.progressView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.status_loader, "field 'progressView'", ProgressView.class);
		target.statusTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.status, "field 'statusTextView'", CustomFontTextView.class);
		// Title views are looked up once, then cast, stored and given a listener, so one lookup
		// serves both the field and the click.
		view = butterknife.internal.Utils.findRequiredView(source, R.id.contact_title, "field 'contactTitle' and method 'togglePanel'");
		target.contactTitle = butterknife.internal.Utils.castView(view, R.id.contact_title, "field 'contactTitle'", LinearLayout.class);
		contactTitleView = view;
		// Each clickable view gets its own listener object, built from this binding and the
		// target.
		view.setOnClickListener(new OrderPanelToggleAction(this, target));
		target.toggleContacts = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toggle_contacts, "field 'toggleContacts'", ImageView.class);
		target.contactLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.contact_layout, "field 'contactLayout'", LinearLayout.class);
		target.nameTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", CustomFontTextView.class);
		target.emailTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.email, "field 'emailTextView'", CustomFontTextView.class);
		target.numberTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.number, "field 'numberTextView'", CustomFontTextView.class);
		// The payment title follows the same pattern as the contact title, with a separate
		// listener instance.
		view = butterknife.internal.Utils.findRequiredView(source, R.id.payment_title, "field 'paymentTitle' and method 'togglePanel'");
		target.paymentTitle = butterknife.internal.Utils.castView(view, R.id.payment_title, "field 'paymentTitle'", LinearLayout.class);
		paymentTitleView = view;
		view.setOnClickListener(new OrderPanelToggleSecondaryAction(this, target));
		target.togglePayments = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toggle_payments, "field 'togglePayments'", ImageView.class);
		target.paymentLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.payment_layout, "field 'paymentLayout'", LinearLayout.class);
		target.cartCountTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cart_count, "field 'cartCountTextView'", CustomFontTextView.class);
		target.totalTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.total, "field 'totalTextView'", CustomFontTextView.class);
		target.engravingAmountRow = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.engraving_amount_row, "field 'engravingAmountRow'", LinearLayout.class);
		target.engravingAmountTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.engraving_amount_text_view, "field 'engravingAmountTextView'", CustomFontTextView.class);
		target.deliveryTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.delivery, "field 'deliveryTextView'", CustomFontTextView.class);
		target.discountTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.discount, "field 'discountTextView'", CustomFontTextView.class);
		target.payTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pay, "field 'payTextView'", CustomFontTextView.class);
		target.actions = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.actions, "field 'actions'", LinearLayout.class);
		target.buttonGroup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_group, "field 'buttonGroup'", ButtonGroup.class);
		target.timeAgo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.time_ago, "field 'timeAgo'", RelativeTimeTextView.class);
		// Both total views share the 'goToCart' description but still receive distinct listener
		// objects. Neither is exposed on the holder.
		view = butterknife.internal.Utils.findRequiredView(source, R.id.total_cart, "method 'goToCart'");
		totalCartView = view;
		view.setOnClickListener(new OrderCartAction(this, target));
		view = butterknife.internal.Utils.findRequiredView(source, R.id.total_label, "method 'goToCart'");
		totalLabelView = view;
		view.setOnClickListener(new OrderCartSecondaryAction(this, target));
	}

	@Override
	public void unbind() {
		CollectionRVAdapter.OrderViewHolder target = this.target;
		if (target == null) {
			// Unbinding twice is treated as an error rather than ignored.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// Holder fields are cleared before listeners, and none of these views is touched after it
		// is nulled.
		target.linearLayout = null;
		target.orderTitle = null;
		target.progressView = null;
		target.statusTextView = null;
		target.contactTitle = null;
		target.toggleContacts = null;
		target.contactLayout = null;
		target.nameTextView = null;
		target.emailTextView = null;
		target.numberTextView = null;
		target.paymentTitle = null;
		target.togglePayments = null;
		target.paymentLayout = null;
		target.cartCountTextView = null;
		target.totalTextView = null;
		target.engravingAmountRow = null;
		target.engravingAmountTextView = null;
		target.deliveryTextView = null;
		target.discountTextView = null;
		target.payTextView = null;
		target.actions = null;
		target.buttonGroup = null;
		target.timeAgo = null;

		// Each clickable view has its listener removed before the reference is dropped, so the
		// view no longer points back to this binding.
		contactTitleView.setOnClickListener(null);
		contactTitleView = null;
		paymentTitleView.setOnClickListener(null);
		paymentTitleView = null;
		totalCartView.setOnClickListener(null);
		totalCartView = null;
		totalLabelView.setOnClickListener(null);
		totalLabelView = null;
	}
}
