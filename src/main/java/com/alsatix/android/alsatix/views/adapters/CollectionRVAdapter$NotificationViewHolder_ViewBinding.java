/*
 * Connects a notification row's image, message, relative time and divider to its holder. The row's
 * linear_layout is only made clickable and is never stored in the holder, so this binding keeps
 * the sole reference to it. unbind nulls the four holder fields and then removes that click
 * listener.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;
import com.alsatix.android.alsatix.views.elements.RelativeTimeTextView;

public class CollectionRVAdapter$NotificationViewHolder_ViewBinding implements Unbinder {
	private CollectionRVAdapter.NotificationViewHolder target;

	private View linearLayoutView;

	public CollectionRVAdapter$NotificationViewHolder_ViewBinding(final CollectionRVAdapter.NotificationViewHolder target, View source) {
		this.target = target;

		View view;
		target.image = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
		target.message = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", CustomFontTextView.class);
		target.timeAgo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.time_ago, "field 'timeAgo'", RelativeTimeTextView.class);
		// The divider is found as a plain View, because the holder only toggles its visibility.
		target.bottomBorder = butterknife.internal.Utils.findRequiredView(source, R.id.bottom_border, "field 'bottomBorder'");
		// The description names only a method, so no holder field receives this view.
		view = butterknife.internal.Utils.findRequiredView(source, R.id.linear_layout, "method 'goToContext'");
		linearLayoutView = view;
		view.setOnClickListener(new NotificationClickAction(this, target));
	}

	@Override
	public void unbind() {
		CollectionRVAdapter.NotificationViewHolder target = this.target;
		// Throws on the second call, since target was nulled by the first.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.image = null;
		target.message = null;
		target.timeAgo = null;
		target.bottomBorder = null;

		linearLayoutView.setOnClickListener(null);
		linearLayoutView = null;
	}
}
