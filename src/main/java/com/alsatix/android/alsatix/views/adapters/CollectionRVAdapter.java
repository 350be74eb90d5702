/*
 * Feeds a RecyclerView with a mixed list of categories, gift orders, products, baskets,
 * notifications, suggestions and loading rows. getItemViewType picks a numeric code from each
 * element's class. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts the element back and fills the holder's views. Every holder extends
 * BaseViewHolder, whose context is cleared when its view leaves the window and restored when it
 * returns. Product holders also observe the shared Cart only while attached. The holders carry the
 * tap actions: starting activities, opening dialogs, changing the cart and logging analytics
 * events.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.BaseActivity;
import com.alsatix.android.alsatix.activities.CustomGiftActivity;
import com.alsatix.android.alsatix.activities.FlowActivity;
import com.alsatix.android.alsatix.activities.MapsActivity;
import com.alsatix.android.alsatix.activities.OrdersActivity;
import com.alsatix.android.alsatix.activities.PreferencesActivity;
import com.alsatix.android.alsatix.activities.ProductActivity;
import com.alsatix.android.alsatix.activities.ProductsActivity;
import com.alsatix.android.alsatix.dialogs.CartDialog;
import com.alsatix.android.alsatix.dialogs.ProductDialog;
import com.alsatix.android.alsatix.dialogs.ProductSuggestionDialog;
import com.alsatix.android.alsatix.views.elements.ButtonGroup;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;
import com.alsatix.android.alsatix.views.elements.CustomImageView;
import com.alsatix.android.alsatix.views.elements.RelativeTimeTextView;
import com.android.volley.Request;
import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.order.model.Basket;
import app.order.model.Cart;
import app.order.model.Category;
import app.order.model.Customer;
import app.order.model.DefaultPrice;
import app.order.model.GiftItem;
import app.order.model.Item;
import app.order.model.Contact;
import app.order.model.Order;
import app.order.model.Receipt;
import app.order.model.SalePrice;
import app.shop.core.data.model.Suggestion;
import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ColorUtils;
import app.delivery.PreferenceStore;
import app.delivery.UiHelper;

public class CollectionRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	static final String TAG = CollectionRVAdapter.class.getSimpleName(); // Tag

	/**
	 * Codes returned by getItemViewType and matched in onCreateViewHolder. TYPE_LOADING is the
	 * fallback for any element that isn't recognised, including null.
	 */
	private final int TYPE_PRODUCT_SUGGESTION = 6;
	private final int TYPE_NOTIFICATION = 5;
	private final int TYPE_CATEGORY = 4;
	private final int TYPE_GIFT = 3;
	private final int TYPE_PRODUCT = 2;
	private final int TYPE_ORDER = 1;
	private final int TYPE_LOADING = 0;

	Context context; // Hosting activity context
	/**
	 * A raw list; the class of each element, not a declared type, decides its row type. Elements
	 * may be mixed freely.
	 */
	ArrayList items; // Collection items

	Picasso imageLoader; // Image loader management
	PreferenceStore preferences; // Key value pair store

	/**
	 * Filled once in the constructor. Category and gift holders use it to size their cards and
	 * their image request widths.
	 */
	Point screenSize; // Device's screen size

	// Constructor
	public CollectionRVAdapter(Context context, ArrayList items) {
		// Assign local variables
		this.context = context;
		// The caller's list is held by reference; addItem and removeItemsByType change it in
		// place.
		this.items = items;

		// The context must be an Activity or this cast throws. The screen size is read once, here,
		// for the adapter's lifetime.
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		screenSize = new Point();
		display.getSize(screenSize);

		// Obtain managers
		imageLoader = Picasso.with(context);
		preferences = PreferenceStore.getInstance(context);
	}

	// Required methods for binding
	@Override
	public int getItemCount() {
		return items.size(); // The number of items in the collection
	}

	@Override
	public int getItemViewType(int position) {
		// Return the appropriate int representing the collection type
		Object object = items.get(position);
		// Checks run in this order and the first match wins. An Order maps to the gift row and a
		// Basket to the order row. A Suggestion counts only with type "product_suggestion"; other
		// suggestions and unknown or null elements become loading rows.
		if (object instanceof Category) {
			return TYPE_CATEGORY;
		} else if (object instanceof Order) {
			return TYPE_GIFT;
		} else if (object instanceof Item) {
			return TYPE_PRODUCT;
		} else if (object instanceof Basket) {
			return TYPE_ORDER;
		} else if (object instanceof Customer) {
			return TYPE_NOTIFICATION;
		} else if (object instanceof Suggestion && ((Suggestion) object).getType().equals("product_suggestion")) {
			return TYPE_PRODUCT_SUGGESTION;
		} else {
			return TYPE_LOADING;
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
		// With no context the bind returns at once, leaving a recycled holder showing whatever it
		// last displayed.
		if (context == null) {
			return;
		}

		if (genericHolder instanceof CategoryViewHolder) { // Category
			Category category = (Category) items.get(position);
			CategoryViewHolder holder = (CategoryViewHolder) genericHolder;

			// Process category. Place to holder. Load image
			holder.category = category;
			// show later sends this adapter position, captured at bind time, as the category
			// extra.
			holder.position = position;
			holder.name.setText(category.getName());

            /* Load image */
			String imageEndpoint = "https://store.example/category/" + category.getId() + "/image?width=" + screenSize.x;

			// Add image URI and load into view
			RequestCreator builder = imageLoader.load(imageEndpoint);
			// The image is requested at the full screen width in pixels, the same width that
			// CategoryViewHolder uses for the card.
			builder.into(holder.image);
		} else if (genericHolder instanceof GiftViewHolder) { // Gift
			Order gift = (Order) items.get(position);
			GiftViewHolder holder = (GiftViewHolder) genericHolder;

			// Process gift. Place to holder
			holder.gift = gift;
			holder.position = position;

			// Tint gift image background
			holder.image.getBackground().setColorFilter(Color.parseColor(gift.getStore().getColor()), PorterDuff.Mode.SRC_IN);

			// Color.parseColor on the line above throws IllegalArgumentException for an
			// unparseable store colour. Here the two characters backslash and n in the code become
			// a real line break, so a code written as A\nB shows on two lines.
			holder.label.setText(gift.getCode().replace("\\n", "\n"));

            /* Load image */
			String imageEndpoint = "https://store.example/gift/" + gift.getType() + "/image?width=" + (screenSize.x - UiHelper.dpToPx(context, 30));

			// Add image URI and load into view
			RequestCreator builder = imageLoader.load(imageEndpoint);
			// The gift image width subtracts 30dp, matching the inset in GiftViewHolder's card
			// height. The brand image below is requested by height only, at 40dp.
			builder.into(holder.image);

            /* Load brand image */
			imageEndpoint = "https://store.example/brand/" + gift.getStore().getSlug() + "/image?height=" + UiHelper.dpToPx(context, 40);

			// Add image URI and load into view
			builder = imageLoader.load(imageEndpoint);
			builder.into(holder.brandImage);
		} else if (genericHolder instanceof ProductViewHolder) { // Product
			Item item = (Item) items.get(position);
			ProductViewHolder holder = (ProductViewHolder) genericHolder;

			// Bind product to holder
			CollectionRVAdapter.bindProduct(context, item, holder);

			// Only the last row hides its divider; with 5 items, position 4 has no border and
			// positions 0 to 3 show one.
			if (position == getItemCount() - 1) {
				holder.bottomBorder.setVisibility(View.GONE);
			} else {
				holder.bottomBorder.setVisibility(View.VISIBLE);
			}
		} else if (genericHolder instanceof OrderViewHolder) { // Order
			Basket basket = (Basket) items.get(position);
			OrderViewHolder holder = (OrderViewHolder) genericHolder;

			/* Reset ongoing requests */
			holder.orderRequest = null;
			// Before the holder is pointed at a new basket, its previous request reference and
			// every pending handler message and callback are dropped.
			holder.handler.removeCallbacksAndMessages(null);

			// Reset last order state
			holder.order = basket;

			// Generate order title
			String orderHeading = "Order #" + Integer.toString(basket.getCount());

			// Format title text
			SpannableString titleText = new SpannableString(orderHeading);
			// Only the digits after '#' are styled. For "Order #42", indexOf gives 6, so both
			// spans cover indexes 7 to 9, the text "42", at 1.2x size in the dark accent colour.
			titleText.setSpan(new RelativeSizeSpan(1.2f), orderHeading.indexOf("#") + 1, orderHeading.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccentDark)), orderHeading.indexOf("#") + 1, orderHeading.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Add label to view
			holder.orderTitle.setText(titleText);

			// Set order status. Refresh order actions and contact details
			holder.updateStatus();
			// updateStatus and refreshActions read holder.order, so it must be assigned before
			// these calls.
			holder.refreshActions();

			Contact contact = basket.getContact();
			holder.nameTextView.setText(contact.getName());
			holder.emailTextView.setText(contact.getEmail());
			holder.numberTextView.setText(contact.getNumber());

			// Update order totals
			holder.updateTotals();

			// Brings the contact panel in line with the basket's paid flag. && binds tighter than
			// ||, so the panel toggles when it is visible but unpaid, or hidden but paid.
			// togglePanel writes the new state back through setPaid, so a recycled holder reopens
			// the panel the way this basket left it.
			if (holder.contactLayout.getVisibility() == View.VISIBLE && !basket.getPaid() || holder.contactLayout.getVisibility() == View.GONE && basket.getPaid()) {
				holder.togglePanel(holder.contactTitle);
			}

			// Same matching for the payment panel against the basket's urgent flag.
			if (holder.paymentLayout.getVisibility() == View.VISIBLE && !basket.getUrgent() || holder.paymentLayout.getVisibility() == View.GONE && basket.getUrgent()) {
				holder.togglePanel(holder.paymentTitle);
			}

			holder.buttonGroup.setWallpaperColor(Color.TRANSPARENT);
			holder.buttonGroup.invalidate();
			holder.buttonGroup.getLinearLayout().setPadding(0, 0, 0, 0);

			// Relative time is measured from the basket's payment reference, parsed as a date.
			holder.timeAgo.setReferenceTime(AppUtils.parseDate(context, basket.getPaymentRef()));

			// Only a "pending" status starts a poll request for this basket.
			if (basket.getCouponCode().equals("pending")) {
				holder.pollOrder();
			}
		} else if (genericHolder instanceof NotificationViewHolder) { // Notification
			Customer customer = (Customer) items.get(position);
			NotificationViewHolder holder = (NotificationViewHolder) genericHolder;

			// Process notification. Add to view
			holder.notification = customer;

			// A region of "url" means getCountry holds an image address, loaded at 50dp square.
			// Otherwise getCountry is a keyword mapped to a bundled icon, with ic_default for any
			// unlisted value.
			if (customer.getRegion().equals("url")) {
                /* Build notification image size and notification image request */
				int imageSize = UiHelper.dpToPx(context, 50);
				RequestCreator builder = Picasso.with(context).load(customer.getCountry());
				builder.resize(imageSize, imageSize);

				// Add image URI and load into view
				builder.into(holder.image);
			} else {
				// Set drawable resource
				int resourceId = R.mipmap.ic_default;
				if (customer.getCountry().equals("payment")) {
					resourceId = R.mipmap.ic_payment;
				} else if (customer.getCountry().equals("friends")) {
					resourceId = R.mipmap.ic_friends;
				} else if (customer.getCountry().equals("discount") || customer.getCountry().equals("rider")) {
					resourceId = R.mipmap.ic_discount;
				}
				// Passing null as the theme loads the drawable without theme attributes.
				holder.image.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), resourceId, null));
			}

			holder.message.setText(customer.getZipCode());

			holder.timeAgo.setReferenceTime(AppUtils.parseDate(context, customer.getState()));

			// The same last-row rule as product rows: only the final position hides its divider.
			if (position == getItemCount() - 1) {
				holder.bottomBorder.setVisibility(View.GONE);
			} else {
				holder.bottomBorder.setVisibility(View.VISIBLE);
			}
		} else if (genericHolder instanceof LoadingViewHolder) { // Loading
			LoadingViewHolder holder = (LoadingViewHolder) genericHolder;

			// Animate progress bar
			holder.progressView.applyStyle(R.style.ThemeInColorCircularProgressView);
			// Style is applied before start on every bind of a loading row.
			holder.progressView.start();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;

		if (viewType == TYPE_CATEGORY) {
			// Each layout is inflated without attaching it to the parent; the RecyclerView
			// attaches it itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_category, parent, false);

			// Assign context and create holder
			holder = new CategoryViewHolder(context, view, screenSize);
		} else if (viewType == TYPE_GIFT) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_gift, parent, false);

			// Assign context and create holder
			holder = new GiftViewHolder(context, view, screenSize);
		} else if (viewType == TYPE_PRODUCT) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_product, parent, false);

			// Assign context and create holder
			holder = new ProductViewHolder(context, view);
		} else if (viewType == TYPE_ORDER) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_order, parent, false);

			// Assign context and create holder
			holder = new OrderViewHolder(context, view);
		} else if (viewType == TYPE_NOTIFICATION) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_notification, parent, false);

			// Assign context and create holder
			holder = new NotificationViewHolder(context, view);
		} else if (viewType == TYPE_PRODUCT_SUGGESTION) {
			String category = "product";
			// The suggestion text names the first item's category, but only inside
			// ProductsActivity and only when element 0 is an Item; otherwise it stays "product".
			// The label is fixed when the holder is created, since onBindViewHolder has no branch
			// for suggestion holders.
			if (context instanceof ProductsActivity && items.size() > 0) {
				if (items.get(0) instanceof Item) {
					Item item = (Item) items.get(0);
					category = item.getTax().getName();
				}
			}

			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_product_suggestion, parent, false);

			// Assign context and create holder
			holder = new ProductSuggestionViewHolder(context, category, view);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_panel, parent, false);

			// Assign context and create holder
			holder = new LoadingViewHolder(context, view);
		}

		return holder;
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);

		/* Re-assign context to view holder */
		BaseViewHolder baseHolder = (BaseViewHolder) holder;
		baseHolder.attachContext(context);

		// Product rows observe the cart only while on screen, so detached holders are deregistered
		// and receive no count updates.
		if (holder instanceof ProductViewHolder) {
			((ProductViewHolder) holder).observeCart(true);
		}
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);

		/* Detach context from view */
		BaseViewHolder baseHolder = (BaseViewHolder) holder;
		// Clears the holder's context, so its tap handlers see null while the view is off screen.
		baseHolder.detachContext(context);

		if (holder instanceof ProductViewHolder) {
			((ProductViewHolder) holder).observeCart(false);
		}
	}

	public void addItem(Suggestion suggestion) {
		// Appends without notifying the RecyclerView; callers must announce the change themselves.
		items.add(suggestion);
	}

	public void removeItemsByType(String[] types) {
		// Walks backwards so each removal leaves the indexes still to be visited unchanged. Only
		// Suggestion elements whose type appears in the array are removed, and nothing here
		// notifies the RecyclerView.
		for (int i = items.size() - 1; i >= 0; --i) {
			Object object = items.get(i);
			if (object instanceof Suggestion && Arrays.asList(types).contains(((Suggestion) object).getType())) {
				items.remove(i);
			}
		}
	}

	public boolean containsType(String type) {
		// Scans from the end and returns at the first Suggestion with this type; an empty list
		// gives false.
		for (int i = items.size() - 1; i >= 0; --i) {
			Object object = items.get(i);
			if (object instanceof Suggestion && ((Suggestion) object).getType().equals(type)) {
				return true;
			}
		}

		return false;
	}

	// Bind product details to a product holder
	public static void bindProduct(Context context, Item product, ProductViewHolder holder) {
		holder.name.setText(product.getName());

		// Build capacity label with pack count
		String capacity = product.getQuantity() + " " + product.getUnit();
		// The pack count is added only above one. Size 500, unit "ml" and pack 6 give "500 ml 6
		// pack"; pack 1 gives "500 ml".
		String capacityLabel = product.getPrice() > 1 ? capacity + " " + product.getPrice() + " pack" : capacity;
		holder.capacity.setText(capacityLabel);

		SalePrice salePrice = product.getDelivery();
		DefaultPrice defaultPrice = product.getCoupon();

		// Convert prices to the preferred currency
		String currency = PreferenceStore.getInstance(context).getString("delivery.alsatix.extra:CURRENCY_CODE");
		// Stays 0.0 when the product has no default price.
		double defaultAmount = 0.0;
		double saleAmount;
		// No conversion is needed when the preferred currency already matches the sale price.
		// Otherwise both prices are converted. If conversion throws JSONException, the label falls
		// back to the sale price's own currency and raw amounts, so the amount and its currency
		// label still agree.
		if (currency.equals(salePrice.getCurrency())) {
			saleAmount = salePrice.getAmount();
			if (defaultPrice != null) {
				defaultAmount = defaultPrice.getAmount();
			}
		} else {
			try {
				saleAmount = AppUtils.convertPrice(context, salePrice.getAmount(), salePrice.getCurrency(), currency);
				if (defaultPrice != null) {
					defaultAmount = AppUtils.convertPrice(context, defaultPrice.getAmount(), defaultPrice.getCurrency(), currency);
				}
			} catch (JSONException e) {
				Log.e(TAG, "Convert: " + e.getMessage());
				currency = salePrice.getCurrency();
				saleAmount = salePrice.getAmount();
				if (defaultPrice != null) {
					defaultAmount = defaultPrice.getAmount();
				}
			}
		}

		// Construct price span
		SpannableString priceSpan = UiHelper.buildPriceSpan(new Object[]{currency, saleAmount}, new int[]{ColorUtils.darkenColor(context, R.color.colorAccent), ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.grey_text)});
		holder.price.setText(priceSpan);

		// Show default price when it exceeds the sale price
		if (defaultPrice != null && defaultPrice.getAmount() > salePrice.getAmount()) {
			holder.defaultPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f);
			SpannableString defaultPriceSpan = UiHelper.buildPriceSpan(new Object[]{currency, defaultAmount}, new int[]{ColorUtils.darkenColor(context, R.color.grey_text), ContextCompat.getColor(context, R.color.grey_text), ContextCompat.getColor(context, R.color.grey_text)}, true);
			holder.defaultPrice.setText(defaultPriceSpan);
			holder.defaultPrice.setVisibility(View.VISIBLE);
		} else {
			holder.defaultPrice.setVisibility(View.GONE);
			holder.defaultPrice.setText("");
		}

		// An ordered product shows its ordered quantity in place of the cart buttons. Weight 3
		// gives "x 3", with only the "x" at index 0 shrunk to 0.75x and greyed. The count view is
		// then stretched to full height.
		if (product.isOrdered()) {
			// Show ordered quantity in place of the cart controls
			String countLabel = "x " + Integer.toString(product.getWeight());
			SpannableString countSpan = new SpannableString(countLabel);
			countSpan.setSpan(new RelativeSizeSpan(0.75f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			countSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey_text)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.count.setText(countSpan);
			holder.add.setVisibility(View.GONE);
			holder.remove.setVisibility(View.GONE);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.count.getLayoutParams();
			params.height = LinearLayout.LayoutParams.MATCH_PARENT;
			holder.count.setLayoutParams(params);
		} else {
			// Otherwise the count is this product's current quantity in the holder's cart; update
			// refreshes it while the row stays attached.
			holder.count.setText(Integer.toString(holder.cart.getQuantity(product.getItemId())));
		}

		/* Load image */
		RequestCreator builder = Picasso.with(context).load("https://store.example/products/" + product.getItemId() + "/image?width=" + UiHelper.dpToPx(context, 90) + "&height=" + UiHelper.dpToPx(context, 100));
		// The placeholder shows until the image request completes.
		builder.placeholder(R.drawable.product_placeholder);
		builder.into(holder.image);

		// product is assigned last; addToCart, more, removeFromCart and update all read it.
		holder.product = product;
	}

	/**
	 * Holds the context used by tap handlers. The adapter nulls it on detach and sets it again on
	 * attach.
	 */
	public static class BaseViewHolder extends RecyclerView.ViewHolder {
		Context context;

		BaseViewHolder(Context context, View itemView) {
			super(itemView);
			this.context = context;
		}

		public void detachContext(Context context) {
			// Clears only when the given context is the one held, so a detach that passes a
			// different context keeps the current one.
			if (this.context.equals(context)) {
				this.context = null;
			}
		}

		public void attachContext(Context context) {
			this.context = context;
		}
	}

	public static class CategoryViewHolder extends BaseViewHolder {
		Category category;

		int position;

		RelativeLayout rl;

		ImageView image;

		TextView name;

		ImageView go;

		// Class constructor
		CategoryViewHolder(Context context, View view, Point screenSize) {
			super(context, view);

			// bind must run before rl and go are used, since it is what assigns them.
			ButterKnife.bind(this, view);

			// Add layout parameters with image dimensions
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenSize.x * 5 / 12);
			// Card height is 5/12 of the screen width with integer division: 1080px wide gives
			// 450px. A 1dp bottom margin separates stacked cards.
			params.setMargins(0, 0, 0, UiHelper.dpToPx(context, 1));
			rl.setLayoutParams(params);

			go.setImageDrawable(ColorUtils.tintDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_chevron_right_black_36dp, null), ContextCompat.getColor(context, R.color.colorPrimary)));
		}

		// When the user taps a category
		public void show(View view) {
			// Start ProductsActivity
			Intent intent = new Intent(context, ProductsActivity.class);
			// The extra is the adapter position captured at bind, not the category id.
			intent.putExtra("delivery.alsatix.extra:CATEGORY", position);
			context.startActivity(intent);

			// Log category interaction
			Answers answers = Answers.getInstance();
			ContentViewEvent event = new ContentViewEvent();
			event.putContentName(category.getName());
			event.putContentType("Category");
			event.putContentId(Integer.toString(category.getId()));
			event.putCustomAttribute("Source", "Card");
			answers.logContentView(event);
		}
	}

	public static class GiftViewHolder extends BaseViewHolder {
		Order gift;

		int position;

		RelativeLayout relativeLayout;

		CustomImageView image;

		CustomFontTextView label;

		CustomImageView brandImage;

		// Class constructor
		GiftViewHolder(Context context, View view, Point screenSize) {
			super(context, view);

			ButterKnife.bind(this, view);

			// Add layout parameters with image dimensions
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (screenSize.x - UiHelper.dpToPx(context, 30)) * 5 / 12 + UiHelper.dpToPx(context, 10));
			// Height is 5/12 of the inset width plus 10dp. If dpToPx gives 90 for 30dp and 30 for
			// 10dp on a 1080px screen, (1080 - 90) * 5 / 12 = 412, so the card is 442px.
			params.setMargins(0, 0, 0, UiHelper.dpToPx(context, 1));

			relativeLayout.setLayoutParams(params);
		}

		// When the user taps a gift
		public void show(View view) {
			// Start CustomGiftActivity
			Intent intent = new Intent(context, CustomGiftActivity.class);
			// The whole gift Order goes into the Intent as an extra.
			intent.putExtra("delivery.alsatix.extra:GIFT", gift);
			context.startActivity(intent);

			// Log gift interaction
			Answers answers = Answers.getInstance();
			ContentViewEvent event = new ContentViewEvent();
			event.putContentName(gift.getCode());
			event.putContentType("Gift");
			event.putContentId(Integer.toString(gift.getType()));
			event.putCustomAttribute("Source", "Card");
			answers.logContentView(event);
		}
	}

	public static class LoadingViewHolder extends BaseViewHolder {
		/**
		 * Found with findViewById rather than binding. The bind step styles and starts
		 * progressView.
		 */
		RelativeLayout loadingPanel; // Loading panel for pagination

		ProgressView progressView; // Progress bar

		public LoadingViewHolder(Context context, View view) {
			super(context, view);
			loadingPanel = view.findViewById(R.id.loading_panel);
			progressView = view.findViewById(R.id.progress_bar);
		}
	}

	public static class NotificationViewHolder extends BaseViewHolder {
		Customer notification;

		ImageView image;

		CustomFontTextView message;

		RelativeTimeTextView timeAgo;

		View bottomBorder;

		public NotificationViewHolder(Context context, View itemView) {
			super(context, itemView);

			ButterKnife.bind(this, itemView);
		}

		// When the user taps a notification
		public void goToContext(View view) {
			// The "notifications" destination does nothing; every other value starts an activity.
			// "product" and "category" parse getAddressLine2 as an integer, which throws
			// NumberFormatException for non-numeric text. "home" and any unknown destination open
			// FlowActivity.
			if (!notification.getAddressLine1().equals("notifications")) {
				// Create intent towards destination
				Intent intent = new Intent();

				switch (notification.getAddressLine1()) {
					case "product":
						intent.setClass(context, ProductActivity.class);
						intent.putExtra("delivery.alsatix.extra:PRODUCT_ID", Integer.valueOf(notification.getAddressLine2()));
						break;
					case "category":
						intent.setClass(context, ProductsActivity.class);
						intent.putExtra("delivery.alsatix.extra:CATEGORY_ID", Integer.valueOf(notification.getAddressLine2()));
						break;
					case "invite":
						intent.setClass(context, FlowActivity.class);
						intent.putExtra("delivery.alsatix.extra.FLOW", "delivery.alsatix.extra.INVITE_FRIENDS_FLOW");
						break;
					case "orders":
						intent.setClass(context, OrdersActivity.class);
						break;
					case "preferences":
						intent.setClass(context, PreferencesActivity.class);
						break;
					case "home":
					default:
						intent.setClass(context, FlowActivity.class);
						break;
				}

				// Perform activity transition
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Shows one Basket. order is reassigned on each bind, and the status, panel, totals and
	 * actions methods all read it, most of them guarded by viewContext.
	 */
	public static class OrderViewHolder extends BaseViewHolder {
		// User interface declarations
		Context viewContext;

		LinearLayout linearLayout;

		CustomFontTextView orderTitle;

		ProgressView progressView;

		CustomFontTextView statusTextView;

		LinearLayout contactTitle;

		ImageView toggleContacts;

		LinearLayout contactLayout;

		CustomFontTextView nameTextView;

		CustomFontTextView emailTextView;

		CustomFontTextView numberTextView;

		LinearLayout paymentTitle;

		ImageView togglePayments;

		LinearLayout paymentLayout;

		CustomFontTextView cartCountTextView;

		CustomFontTextView totalTextView;

		LinearLayout engravingAmountRow;

		CustomFontTextView engravingAmountTextView;

		CustomFontTextView deliveryTextView;

		CustomFontTextView discountTextView;

		CustomFontTextView payTextView;

		LinearLayout actions;

		ButtonGroup buttonGroup;

		RelativeTimeTextView timeAgo;

		// Interaction listeners
		View.OnClickListener actionListener;

		// Data declarations
		Basket order;

		/**
		 * The latest poll request; onBindViewHolder nulls it before rebinding.
		 */
		AuthManager orderRequest;

		/**
		 * Created on the first goToCart with the order's items at that moment, then reused for
		 * later taps on this holder.
		 */
		CartDialog cartDialog;

		// Class variables
		Handler handler;

		// Class constructor
		public OrderViewHolder(Context context, View itemView) {
			super(context, itemView);

			ButterKnife.bind(this, itemView);
			UiHelper.tintImages(context, linearLayout, R.color.colorPrimary);

			// Unlike context, viewContext is set only here and never cleared by detachContext. The
			// guarded methods check this field.
			this.viewContext = context;
			handler = new Handler();
			// setImageMatrix in rotateToggle takes effect only with the MATRIX scale type set
			// here.
			toggleContacts.setScaleType(ImageView.ScaleType.MATRIX);
			togglePayments.setScaleType(ImageView.ScaleType.MATRIX);

			// One listener instance serves every action button that updateActions installs.
			actionListener = new OrderActionListener(this, context);
		}

		/**
		 * Replaces the shared cart's contents with the items in the array, then opens MapsActivity
		 * at the basket's charge location. Only the first sale and default price entries are read.
		 * Any JSONException is logged and ends the loop before navigation, leaving the cart
		 * cleared or partly refilled.
		 */
		public void addCartItems(JSONArray cartItems) {
			// Get cart and clear
			Cart cart = Cart.getInstance(context);
			cart.clear();

			JSONObject cartItem;
			JSONObject category;
			JSONObject salePrice;
			JSONObject defaultPrice;

			try {
				// Parse data and create items
				for (int i = 0; i < cartItems.length(); ++i) {
					cartItem = (JSONObject) cartItems.get(i);

					Item item = new Item();
					item.setItemId(cartItem.getInt("id"));
					item.setName(cartItem.getString("name"));
					// The regex "\\\\" matches a single backslash, so every backslash is removed
					// from the image string.
					item.setDescription(cartItem.getString("image").replaceAll("\\\\", ""));
					item.setSku(cartItem.getString("description"));
					item.setQuantity(cartItem.getInt("size"));
					item.setUnit(cartItem.getString("unit"));
					item.setPrice(cartItem.getInt("pack"));

					category = cartItem.getJSONObject("category");
					Category mCategory = new Category();
					mCategory.setId(category.getInt("id"));
					mCategory.setName(category.getString("name"));
					mCategory.setDescription(category.getString("description"));
					mCategory.setImage(category.getString("image").replaceAll("\\\\", ""));

					item.setTax(mCategory);

					salePrice = cartItem.getJSONArray("sale_prices").getJSONObject(0);
					SalePrice mSalePrice = new SalePrice();
					mSalePrice.setId(salePrice.getInt("id"));
					mSalePrice.setCurrency(salePrice.getString("currency"));
					mSalePrice.setAmount((float) salePrice.getDouble("amount"));

					item.setDelivery(mSalePrice);

					defaultPrice = cartItem.getJSONArray("default_prices").getJSONObject(0);
					DefaultPrice mDefaultPrice = new DefaultPrice();
					mDefaultPrice.setId(defaultPrice.getInt("id"));
					mDefaultPrice.setCurrency(defaultPrice.getString("currency"));
					mDefaultPrice.setAmount((float) defaultPrice.getDouble("amount"));

					item.setCoupon(mDefaultPrice);

					JSONObject pivot = cartItem.getJSONObject("pivot");
					// The same Item is added pivot.quantity times; a quantity of 3 adds it three
					// times, and 0 adds nothing.
					for (int j = 0, count = pivot.getInt("quantity"); j < count; ++j) {
						cart.addItem(item);
					}
				}

				Intent intent = new Intent(context, MapsActivity.class);
				intent.putExtra("delivery.alsatix.extra:INITIAL_LATITUDE", order.getCharge().getLatitude());
				intent.putExtra("delivery.alsatix.extra:INITIAL_LONGITUDE", order.getCharge().getLongitude());

				// With a receipt, its order, message and status are copied into a GiftItem, and
				// both the gift and the receipt go along as extras.
				if (order.getReceipt() != null) {
					Receipt receipt = order.getReceipt();

					GiftItem gift = new GiftItem();
					gift.setOrder(order.getReceipt().getOrder());
					gift.setMessage(receipt.getMessage());
					gift.setStatus(receipt.getStatus());

					intent.putExtra("delivery.alsatix.extra:GIFT", gift);
					intent.putExtra("delivery.alsatix.extra:GIFT_DETAILS", receipt);
				}

				context.startActivity(intent);
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
			}
		}

		public void pollOrder() {
			if (viewContext != null) {
				// Skipped when viewContext is null. The request is tagged "Order#" plus the basket
				// count, and both callbacks receive this holder.
				orderRequest = new AuthManager(viewContext, "delivery.alsatix.extra:STRICT_USER", Request.Method.GET, "https://api.store.example/order/" + order.getCount(), new HashMap<>(), new RefreshResponseCallback(this), new RefreshErrorCallback(this), "Order#" + Integer.toString(order.getCount()));
			}
		}

		public void refreshActions() {
			// Rebuilds the action buttons without auto-clicking rate.
			updateActions(false);
		}

		public void updateStatus() {
			if (viewContext != null) {
				// Colour follows status: pending uses yellow_sea; completed, enroute and delivered
				// use the dark accent; cancelled uses red_damask. Any other status keeps the
				// colour already on the view, which on a recycled holder is the last one set.
				statusTextView.setText(AppUtils.capitalize(order.getCouponCode()));
				if (order.getCouponCode().equals("pending")) {
					statusTextView.setTextColor(ContextCompat.getColor(viewContext, R.color.yellow_sea));
				} else if (order.getCouponCode().equals("completed") || order.getCouponCode().equals("enroute") || order.getCouponCode().equals("delivered")) {
					statusTextView.setTextColor(ContextCompat.getColor(viewContext, R.color.colorAccentDark));
				} else if (order.getCouponCode().equals("cancelled")) {
					statusTextView.setTextColor(ContextCompat.getColor(viewContext, R.color.red_damask));
				}
			}
		}

		public void goToCart(View view) {
			if (cartDialog == null) {
				cartDialog = new CartDialog((Activity) context, order.getItems());
				cartDialog.setClearButtonVisible(false);
			}

			cartDialog.show();
		}

		// Toggle panel visibility and update view
		public void togglePanel(View view) {
			// Toggle panel based on selected item
			switch (view.getId()) {
				// Each title flips its own panel and rotates its arrow. It records the new state
				// on the basket (paid for contacts, urgent for payment), which onBindViewHolder
				// reads to restore the panels. Views with other ids do nothing.
				case R.id.contact_title: // User
					// Toggle contact panel sliding visibility
					int contactVisibleState = contactLayout.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE;

					contactLayout.setVisibility(contactVisibleState);
					rotateToggle(toggleContacts, contactVisibleState);
					order.setPaid(contactVisibleState == View.VISIBLE);
					break;
				case R.id.payment_title: // Cart
					int paymentVisibleState = paymentLayout.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE;

					paymentLayout.setVisibility(paymentVisibleState);
					rotateToggle(togglePayments, paymentVisibleState);
					order.setUrgent(paymentVisibleState == View.VISIBLE);
					break;
			}
		}

		private void rotateToggle(ImageView toggle, int visibility) {
			// A fresh matrix sets the rotation absolutely: 180 degrees when open and 0 when
			// closed, about the point (12dp, 12dp). The drawable is retinted dark accent when open
			// and primary when closed.
			if (viewContext != null) {
				// Create transformation matrix
				Matrix matrix = new Matrix();

				// Rotate matrix to 180 degrees for opened and to 0 degrees for closed
				matrix.postRotate(visibility == View.VISIBLE ? 180 : 0, UiHelper.dpToPx(viewContext, 12), UiHelper.dpToPx(viewContext, 12));

				// Rotate toggle
				toggle.setImageMatrix(matrix);

				// Tint toggle
				toggle.setImageDrawable(ColorUtils.tintDrawable(toggle.getDrawable(), ContextCompat.getColor(viewContext, (visibility == View.VISIBLE ? R.color.colorAccentDark : R.color.colorPrimary))));
			}
		}

		// Update order total
		public void updateTotals() {
			// Item sums are treated as KES. Weights 2 and 1 at 150 and 100 give a quantity of 3
			// and a total of 400.
			if (viewContext != null) {
				double amountToPay;

				// Obtain cart instance
				Cart cart = Cart.getInstance(viewContext);

				// Initialize order totals
				double total = 0.0;
				int quantity = 0;

				// Update cart count view
				cartCountTextView.setText(Integer.toString(cart.getCount()));

				// Get items of the order
				ArrayList<Item> cartItems = order.getItems();

				// Calculate cart total
				for (int i = 0; i < cartItems.size(); ++i) {
					Item item = cartItems.get(i);

					SalePrice salePrice = item.getDelivery();
					quantity += item.getWeight();

					total += item.getWeight() * salePrice.getAmount();
				}

				cartCountTextView.setText(Integer.toString(quantity));

				// Declare preferred currency
				String currency = PreferenceStore.getInstance(context).getString("delivery.alsatix.extra:CURRENCY_CODE");
				String preferredCurrency = currency;
				// Converted only when the preferred currency isn't KES. On failure the total stays
				// in KES and is labelled KES.
				if (!currency.equals("KES")) {
					try {
						total = AppUtils.convertPrice(viewContext, (float) total, "KES", currency);
					} catch (JSONException e) {
						Log.e(TAG, "Convert: " + e.getMessage());
						currency = "KES";
					}
				}

				// Construct price span
				SpannableString spanString = UiHelper.buildPriceSpan(new Object[]{currency, total}, new int[]{ColorUtils.darkenColor(viewContext, R.color.colorAccent), ContextCompat.getColor(viewContext, R.color.colorPrimary), ContextCompat.getColor(viewContext, R.color.grey_text)});

				totalTextView.setText(spanString);
				amountToPay = total;

				// Calculate engraving total and update local variables with total
				double giftTotal = 0.0;

				// The receipt total arrives in the receipt's own currency and is converted to the
				// preferred one. If conversion fails, it keeps the receipt's currency label.
				if (order.getReceipt() != null) {
					Receipt receipt = order.getReceipt();
					currency = receipt.getCurrency();
					giftTotal = receipt.getTotal();
					if (!preferredCurrency.equals(currency)) {
						try {
							giftTotal = AppUtils.convertPrice(viewContext, (float) giftTotal, currency, preferredCurrency);
							currency = preferredCurrency;
						} catch (JSONException e) {
							Log.e(TAG, "Convert: " + e.getMessage());
						}
					}

					// Construct price span
					spanString = UiHelper.buildPriceSpan(new Object[]{currency, giftTotal}, new int[]{ColorUtils.darkenColor(viewContext, R.color.colorAccent), ContextCompat.getColor(viewContext, R.color.colorPrimary), ContextCompat.getColor(viewContext, R.color.grey_text)});
					engravingAmountTextView.setText(spanString);

					engravingAmountRow.setVisibility(View.VISIBLE);
				} else {
					engravingAmountRow.setVisibility(View.GONE);
				}

				// Update local total with additional order costs
				double deliveryAmount = order.getSubtotal();

				// The subtotal is treated as a KES delivery amount and converted the same way.
				currency = "KES";
				if (!preferredCurrency.equals(currency)) {
					try {
						deliveryAmount = AppUtils.convertPrice(viewContext, (float) deliveryAmount, "KES", preferredCurrency);
						currency = preferredCurrency;
					} catch (JSONException e) {
						Log.e(TAG, "Convert: " + e.getMessage());
						currency = "KES";
					}
				}

				// Construct price span
				spanString = UiHelper.buildPriceSpan(new Object[]{currency, deliveryAmount}, new int[]{ColorUtils.darkenColor(viewContext, R.color.colorAccent), ContextCompat.getColor(viewContext, R.color.colorPrimary), ContextCompat.getColor(viewContext, R.color.grey_text)});
				deliveryTextView.setText(spanString);

				// Update local total with additional order costs
				amountToPay += giftTotal + deliveryAmount;

				// Calculate and update applicable discounts
				double discountAmount = order.getDeliveryFee();

				// Check for difference in currency
				if (!preferredCurrency.equals("KES")) {
					// The discount comes from getDeliveryFee in KES. currency is set on every
					// branch of this step, and the pay line reuses it.
					try {
						discountAmount = AppUtils.convertPrice(viewContext, (float) discountAmount, "KES", preferredCurrency);
						currency = preferredCurrency;
					} catch (JSONException e) {
						Log.e(TAG, "Convert: " + e.getMessage());
						currency = "KES";
					}
				} else {
					currency = "KES";
				}

				// Construct price span
				spanString = UiHelper.buildPriceSpan(new Object[]{currency, discountAmount}, new int[]{ColorUtils.darkenColor(viewContext, R.color.colorAccent), ContextCompat.getColor(viewContext, R.color.colorPrimary), ContextCompat.getColor(viewContext, R.color.grey_text)});
				discountTextView.setText(spanString);

				// Construct price span
				double finalAmount = Math.ceil(amountToPay - discountAmount);
				// The amount to pay is rounded up. With total 400, no receipt, delivery 100 and
				// discount 50.5, all in KES, ceil(449.5) gives 450.
				spanString = UiHelper.buildPriceSpan(new Object[]{currency, finalAmount}, new int[]{ColorUtils.darkenColor(viewContext, R.color.colorAccent), ContextCompat.getColor(viewContext, R.color.colorPrimary), ContextCompat.getColor(viewContext, R.color.grey_text)});
				payTextView.setText(spanString);
			}
		}

		// Update actions to received/rate/re-order states
		public void updateActions(final boolean autoseed) {
			if (viewContext != null) {
				// Only cancelled, enroute and delivered orders show actions; every other status
				// hides the row.
				if (!order.getCouponCode().equals("cancelled") && !order.getCouponCode().equals("enroute") && !order.getCouponCode().equals("delivered")) {
					actions.setVisibility(View.GONE);
				} else {
					// An enroute order gets a single received button. A cancelled order, or any
					// order here with a discount, gets reorder only. A delivered order without a
					// discount gets rate then reorder, and autoseed clicks rate at once.
					if (order.getCouponCode().equals("enroute")) {
						buttonGroup.setButtonLabels(new String[]{viewContext.getString(R.string.received)});
						buttonGroup.getButton(0).setOnClickListener(actionListener);
					} else {
						if (order.getDiscount() != null || order.getCouponCode().equals("cancelled")) {
							buttonGroup.setButtonLabels(new String[]{viewContext.getString(R.string.reorder)});
							buttonGroup.getButton(0).setOnClickListener(actionListener);
						} else if (order.getDiscount() == null && order.getCouponCode().equals("delivered")) {
							buttonGroup.setButtonLabels(new String[]{viewContext.getString(R.string.rate), viewContext.getString(R.string.reorder)});
							buttonGroup.getButton(0).setOnClickListener(actionListener);
							buttonGroup.getButton(1).setOnClickListener(actionListener);

							if (autoseed) {
								buttonGroup.getButton(0).callOnClick();
							}
						}
					}

					actions.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Keeps one product row's count in step with the cart as an Observer. The adapter registers it
	 * on attach and removes it on detach.
	 */
	public static class ProductViewHolder extends BaseViewHolder implements Observer {
		Cart cart;

		RelativeLayout rl;

		ImageView image;

		CustomFontTextView name;

		CustomFontTextView capacity;

		CustomFontTextView price;

		CustomFontTextView defaultPrice;

		ImageView add;

		ImageView remove;

		CustomFontTextView count;

		View bottomBorder;

		Item product;

		/**
		 * Press-and-hold flags for add and remove; resetHold clears both along with pending repeat
		 * callbacks.
		 */
		boolean addHeld = false;
		boolean removeHeld = false;

		Handler repeatHandler = new Handler();

		int holdDelay = 90;

		// Class constructor
		public ProductViewHolder(Context context, final View view) {
			super(context, view);

			ButterKnife.bind(this, view);

			// The cart is fetched with the application context, not the holder's.
			cart = Cart.getInstance(context.getApplicationContext());

			// Add fast actions to add and remove
			add.setOnLongClickListener(new AddToCartLongClickListener(this));

			// Touch handling for the add button, given its hit rectangle
			Rect addBounds = new Rect();
			// The touch listeners refresh these rectangles as each press starts.
			add.getHitRect(addBounds);

			// Each button now has a long-press listener and a touch listener that receives its hit
			// rectangle, alongside the click listener installed by binding.
			add.setOnTouchListener(new AddToCartTouchListener(this, addBounds));

			remove.setOnLongClickListener(new RemoveFromCartLongClickListener(this));

			// Touch handling for the remove button, given its hit rectangle
			Rect removeBounds = new Rect();
			remove.getHitRect(removeBounds);

			remove.setOnTouchListener(new RemoveFromCartTouchListener(this, removeBounds));
		}

		public void observeCart(boolean watch) {
			// Does nothing when no cart was obtained.
			if (cart != null) {
				if (watch) {
					cart.addObserver(this);
				} else {
					cart.deleteObserver(this);
				}
			}
		}

		public void addToCart(View view) {
			// A non-null view marks a real tap, which ends any hold; calls that pass null skip
			// that reset.
			if (view != null) {
				/* Check for click ending */
				resetHold();
			}

			/* Add item to cart */
			int status = cart.addItem(product);
			// Only a status of 1 logs the add-to-cart event. Currency.getInstance throws
			// IllegalArgumentException for a code that isn't ISO 4217.
			if (status == 1) // Added successfully
			{
				Answers answers = Answers.getInstance();
				AddToCartEvent event = new AddToCartEvent();
				event.putItemPrice(BigDecimal.valueOf(product.getDelivery().getAmount()));
				event.putCurrency(Currency.getInstance(product.getDelivery().getCurrency()));
				event.putItemName(product.getName());
				event.putItemType(product.getTax().getName());
				event.putItemId(Integer.toString(product.getItemId()));
				event.putCustomAttribute("Product Size", Integer.valueOf(product.getQuantity()));
				event.putCustomAttribute("Product Unit", product.getUnit());
				event.putCustomAttribute("Product Pack", Integer.valueOf(product.getPrice()));
				event.putCustomAttribute("Product Source", "Card");
				answers.logAddToCart(event);
			}
		}

		public void more(View view) {
			// Show dialog for details before adding to cart
			ProductDialog dialog = new ProductDialog((Activity) context, product);
			dialog.show();

			String trigger = "";

			// The trigger names the tapped view; any other id leaves it empty.
			switch (view.getId()) {
				case R.id.image:
					trigger = "Image";
					break;
				case R.id.name:
					trigger = "Name";
					break;
				case R.id.capacity:
					trigger = "Capacity";
					break;
				case R.id.price:
					trigger = "Price";
					break;
			}

			// Log product view
			Answers answers = Answers.getInstance();
			ContentViewEvent event = new ContentViewEvent();
			event.putContentName(product.getName());
			event.putContentType("Product");
			event.putContentId(Integer.toString(product.getItemId()));
			event.putCustomAttribute("Product Price", BigDecimal.valueOf(product.getDelivery().getAmount()));
			event.putCustomAttribute("Product Currency", product.getDelivery().getCurrency());
			event.putCustomAttribute("Product Size", Integer.valueOf(product.getQuantity()));
			event.putCustomAttribute("Product Unit", product.getUnit());
			event.putCustomAttribute("Product Pack", Integer.valueOf(product.getPrice()));
			event.putCustomAttribute("Product Trigger", trigger);
			event.putCustomAttribute("Product Destination", "Dialog");
			answers.logContentView(event);
		}

		public void removeFromCart(View view) {
			if (view != null) {
				/* Check for click ending */
				resetHold();
			}

			// Removal goes by item id, not by the product object.
			cart.removeItem(product.getItemId());
		}

		@Override
		public void update(Observable obj, Object arg) {
			// Notifications from any other Observable are ignored. The count is re-read from the
			// cart for this product.
			if (cart == obj) {
				count.setText(Integer.toString(cart.getQuantity(product.getItemId())));
			}
		}

		private void resetHold() {
			addHeld = false;
			removeHeld = false;
			// Passing null removes every pending callback and message on the handler.
			if (repeatHandler != null) {
				repeatHandler.removeCallbacksAndMessages(null);
			}
		}
	}

	public static class ProductSuggestionViewHolder extends BaseViewHolder {
		CustomFontTextView textView;

		ProductSuggestionDialog dialog;

		ProductSuggestionViewHolder(Context context, String category, View view) {
			super(context, view);

			ButterKnife.bind(this, view);

			// The category text is fixed at construction.
			textView.setText(context.getString(R.string.product_missing, category));

			// The dialog is built once per holder with that category, and the context must be a
			// BaseActivity or this cast throws.
			dialog = new ProductSuggestionDialog((BaseActivity) context, category, new ProductSuggestionResponseCallback(this, context));
		}

		public void stockRequest(View view) {
			// Reuses the dialog built in the constructor on every tap.
			dialog.show();
		}
	}
}
