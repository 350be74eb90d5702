/*
 * Connects a gift card's views to its holder and disconnects them on unbind. The card root is cast
 * to RelativeLayout, stored in the holder and given a click listener. The image, label and brand
 * image are looked up by id and type-checked against the app's custom view classes. unbind clears
 * the holder fields and the root's listener, and throws if it runs twice.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;
import com.alsatix.android.alsatix.views.elements.CustomImageView;

public class CollectionRVAdapter$GiftViewHolder_ViewBinding implements Unbinder {
	private CollectionRVAdapter.GiftViewHolder target;

	private View giftView;

	public CollectionRVAdapter$GiftViewHolder_ViewBinding(final CollectionRVAdapter.GiftViewHolder target, View source) {
		this.target = target;

		View view;
		// Missing ids throw IllegalStateException with this description. castView throws when the
		// view isn't a RelativeLayout.
		view = butterknife.internal.Utils.findRequiredView(source, R.id.gift, "field 'relativeLayout' and method 'show'");
		target.relativeLayout = butterknife.internal.Utils.castView(view, R.id.gift, "field 'relativeLayout'", RelativeLayout.class);
		// Kept only for detaching the listener in unbind.
		giftView = view;
		view.setOnClickListener(new GiftClickAction(this, target));
		target.image = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", CustomImageView.class);
		target.label = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", CustomFontTextView.class);
		target.brandImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.brand_image, "field 'brandImage'", CustomImageView.class);
	}

	@Override
	public void unbind() {
		CollectionRVAdapter.GiftViewHolder target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.relativeLayout = null;
		target.image = null;
		target.label = null;
		target.brandImage = null;

		giftView.setOnClickListener(null);
		giftView = null;
	}
}
