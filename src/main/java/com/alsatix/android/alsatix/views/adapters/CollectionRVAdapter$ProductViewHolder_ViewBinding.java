/*
 * Connects a product row's views to its holder and installs six click listeners. Image, name,
 * capacity and price each get their own listener, and their descriptions name method 'more'. The
 * add and remove buttons name 'addToCart' and 'removeFromCart'. The row root, default price, count
 * and divider are stored without listeners. unbind clears every holder field and these six click
 * listeners, and throws on a second call.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;

public class CollectionRVAdapter$ProductViewHolder_ViewBinding implements Unbinder {
	private CollectionRVAdapter.ProductViewHolder target;

	/**
	 * One reference per clickable view, kept so unbind can clear each listener; nothing else reads
	 * them.
	 */
	private View imageView;
	private View nameView;
	private View capacityView;
	private View priceView;
	private View addView;
	private View removeView;

	public CollectionRVAdapter$ProductViewHolder_ViewBinding(final CollectionRVAdapter.ProductViewHolder target, View source) {
		this.target = target;

		View view;
		// The row root is stored but not made clickable.
		target.rl = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.product, "field 'rl'", RelativeLayout.class);
		// Each of the four 'more' views is looked up once, cast to its type, stored on the holder
		// and given its own listener instance. Missing ids or wrong classes throw
		// IllegalStateException with the description.
		view = butterknife.internal.Utils.findRequiredView(source, R.id.image, "field 'image' and method 'more'");
		target.image = butterknife.internal.Utils.castView(view, R.id.image, "field 'image'", ImageView.class);
		imageView = view;
		view.setOnClickListener(new ImageMoreClickListener(this, target));
		view = butterknife.internal.Utils.findRequiredView(source, R.id.name, "field 'name' and method 'more'");
		target.name = butterknife.internal.Utils.castView(view, R.id.name, "field 'name'", CustomFontTextView.class);
		nameView = view;
		view.setOnClickListener(new NameMoreClickListener(this, target));
		view = butterknife.internal.Utils.findRequiredView(source, R.id.capacity, "field 'capacity' and method 'more'");
		target.capacity = butterknife.internal.Utils.castView(view, R.id.capacity, "field 'capacity'", CustomFontTextView.class);
		capacityView = view;
		view.setOnClickListener(new CapacityMoreClickListener(this, target));
		view = butterknife.internal.Utils.findRequiredView(source, R.id.price, "field 'price' and method 'more'");
		target.price = butterknife.internal.Utils.castView(view, R.id.price, "field 'price'", CustomFontTextView.class);
		priceView = view;
		view.setOnClickListener(new PriceMoreClickListener(this, target));
		target.defaultPrice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.default_price, "field 'defaultPrice'", CustomFontTextView.class);
		// Add and remove are bound like the other clickable views. The holder's constructor also
		// adds long-click and touch listeners to these same buttons.
		view = butterknife.internal.Utils.findRequiredView(source, R.id.add, "field 'add' and method 'addToCart'");
		target.add = butterknife.internal.Utils.castView(view, R.id.add, "field 'add'", ImageView.class);
		addView = view;
		view.setOnClickListener(new AddToCartClickListener(this, target));
		view = butterknife.internal.Utils.findRequiredView(source, R.id.remove, "field 'remove' and method 'removeFromCart'");
		target.remove = butterknife.internal.Utils.castView(view, R.id.remove, "field 'remove'", ImageView.class);
		removeView = view;
		view.setOnClickListener(new RemoveFromCartClickListener(this, target));
		target.count = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", CustomFontTextView.class);
		target.bottomBorder = butterknife.internal.Utils.findRequiredView(source, R.id.bottom_border, "field 'bottomBorder'");
	}

	@Override
	public void unbind() {
		CollectionRVAdapter.ProductViewHolder target = this.target;
		if (target == null) {
			// target is nulled on the first unbind, so a repeat call throws here.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.rl = null;
		target.image = null;
		target.name = null;
		target.capacity = null;
		target.price = null;
		target.defaultPrice = null;
		target.add = null;
		target.remove = null;
		target.count = null;
		target.bottomBorder = null;

		// Only click listeners are removed here. The long-click and touch listeners that the
		// holder set on add and remove stay in place.
		imageView.setOnClickListener(null);
		imageView = null;
		nameView.setOnClickListener(null);
		nameView = null;
		capacityView.setOnClickListener(null);
		capacityView = null;
		priceView.setOnClickListener(null);
		priceView = null;
		addView.setOnClickListener(null);
		addView = null;
		removeView.setOnClickListener(null);
		removeView = null;
	}
}
