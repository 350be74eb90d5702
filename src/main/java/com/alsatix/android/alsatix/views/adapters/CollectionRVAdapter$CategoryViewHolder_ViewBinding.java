/*
 * Connects a category card's views to its holder, and later disconnects them. The constructor
 * finds each required view in the inflated row, stores it in a holder field and puts a click
 * listener on the card root. unbind drops the holder, nulls those fields and removes the listener.
 * It may run only once.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.alsatix.android.alsatix.R;

public class CollectionRVAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
	private CollectionRVAdapter.CategoryViewHolder target;

	private View categoryView;

	public CollectionRVAdapter$CategoryViewHolder_ViewBinding(final CollectionRVAdapter.CategoryViewHolder target, View source) {
		this.target = target;

		View view;
		// When the id is missing, findRequiredView throws IllegalStateException quoting this
		// description, so a bad layout fails when the row is created.
		view = butterknife.internal.Utils.findRequiredView(source, R.id.category, "field 'rl' and method 'show'");
		target.rl = butterknife.internal.Utils.castView(view, R.id.category, "field 'rl'", RelativeLayout.class);
		// The root is kept here only so unbind can detach its listener.
		categoryView = view;
		view.setOnClickListener(new CategoryClickAction(this, target));
		target.image = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
		target.name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
		target.go = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.go, "field 'go'", ImageView.class);
	}

	@Override
	public void unbind() {
		CollectionRVAdapter.CategoryViewHolder target = this.target;
		// target is nulled on the first call, so a second unbind throws here.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.rl = null;
		target.image = null;
		target.name = null;
		target.go = null;

		categoryView.setOnClickListener(null);
		categoryView = null;
	}
}
