/*
 * Connects a product-suggestion row to its holder. The text view is stored on the holder. The
 * button gets a click listener and is referenced only here. unbind nulls the text field, clears
 * the button's listener and throws if called a second time.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;

import butterknife.Unbinder;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;

public class CollectionRVAdapter$ProductSuggestionViewHolder_ViewBinding implements Unbinder {
	private CollectionRVAdapter.ProductSuggestionViewHolder target;

	private View buttonView;

	public CollectionRVAdapter$ProductSuggestionViewHolder_ViewBinding(final CollectionRVAdapter.ProductSuggestionViewHolder target, View source) {
		this.target = target;

		View view;
		target.textView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", CustomFontTextView.class);
		// The description names method 'stockRequest' and no field, so the button never reaches
		// the holder.
		view = butterknife.internal.Utils.findRequiredView(source, R.id.button, "method 'stockRequest'");
		buttonView = view;
		view.setOnClickListener(new ProductSuggestionStockAction(this, target));
	}

	@Override
	public void unbind() {
		CollectionRVAdapter.ProductSuggestionViewHolder target = this.target;
		if (target == null) {
			// The first unbind nulls target, so repeated calls fail here.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.textView = null;

		buttonView.setOnClickListener(null);
		buttonView = null;
	}
}
