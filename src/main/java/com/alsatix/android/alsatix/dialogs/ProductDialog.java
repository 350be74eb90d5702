/*
 * Shows one product in a full-width dialog with its name, size, price in the stored local
 * currency, an optional earlier price, an image sized to the screen, and either cart add/remove
 * controls or a fixed ordered quantity. onCreate binds the views through ButterKnife, fills them,
 * wires the add and remove listeners, starts the image load and requests a Branch share link. The
 * dialog observes the shared Cart only between show and dismiss, and each cart notification calls
 * refreshCount so the count label follows the cart.
 */
package com.alsatix.android.alsatix.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import butterknife.ButterKnife;

import app.delivery.AppUtils;
import app.delivery.ColorUtils;
import app.delivery.PreferenceStore;
import app.delivery.UiHelper;
import app.order.model.Cart;
import app.order.model.DefaultPrice;
import app.order.model.Item;
import app.order.model.SalePrice;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;

public class ProductDialog extends Dialog implements Observer {
  final static String TAG = ProductDialog.class.getSimpleName();

  Activity activity;
  Item product;
  ImageView image;
  FrameLayout imageContainer;
  FrameLayout share;
  LinearLayout actions;
  ImageView add;
  CustomFontTextView count;
  ImageView remove;
  CustomFontTextView name;
  CustomFontTextView price;
  CustomFontTextView defaultPriceTextView;
  CustomFontTextView capacity;
  CustomFontTextView description;
  Cart cartManager;
  /**
   * Long-press flags for the add and remove buttons; resetTouchState clears both together with the
   * handler's pending callbacks.
   */
  boolean addLongPressActive = false;
  boolean removeLongPressActive = false;
  /**
   * Created with no looper argument, so it posts to the thread that constructs the dialog.
   */
  Handler longPressHandler = new Handler();
  int repeatDelay = 90;
  BranchUniversalObject shareObject;
  LinkProperties shareProperties;
  String shareUrl;
  private PreferenceStore preferences;

  /**
   * The cart singleton is fetched with the application context rather than the activity itself.
   */
  public ProductDialog(Activity activity, Item product) {
    super(activity, R.style.base_dialog);
    this.activity = activity;
    this.product = product;
    this.cartManager = Cart.getInstance(this.activity.getApplicationContext());
    this.preferences = PreferenceStore.getInstance(activity);
  }

  /**
   * Passing null to removeCallbacksAndMessages drops every pending callback and message on
   * longPressHandler, so no queued repeat step can run after this.
   */
  private void resetTouchState() {
    addLongPressActive = false;
    removeLongPressActive = false;
    if (longPressHandler != null) {
      longPressHandler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * A non-null view means a direct tap, so any long-press in progress is stopped first; callers
   * passing null skip the reset and leave that state running. addItem returns the new quantity,
   * which decides whether the analytics event is sent.
   */
  public void addToCart(View view) {
    if (view != null) {
      resetTouchState();
    }
    int count = cartManager.addItem(product);
    // Track only the first unit of this product put into the cart
    if (count == 1) {
      Answers answers = Answers.getInstance();
      AddToCartEvent event = new AddToCartEvent();
      // Price and currency come from the delivery price in its own currency, not the converted
      // amount shown in the dialog.
      event.putItemPrice(BigDecimal.valueOf(product.getDelivery().getAmount()));
      event.putCurrency(Currency.getInstance(product.getDelivery().getCurrency()));
      event.putItemName(product.getName());
      event.putItemType(product.getTax().getName());
      event.putItemId(Integer.toString(product.getItemId()));
      event.putCustomAttribute("Product Size", product.getQuantity());
      event.putCustomAttribute("Product Unit", product.getUnit());
      event.putCustomAttribute("Product Pack", product.getPrice());
      event.putCustomAttribute("Product Trigger", "Dialog");
      answers.logAddToCart(event);
    }
  }

  /**
   * Reads the quantity stored in the cart for this item id; used at creation for editable items
   * and on each cart notification.
   */
  public void refreshCount() {
    count.setText(Integer.toString(cartManager.getQuantity(product.getItemId())));
  }

  public void close() {
    this.dismiss();
  }

  /**
   * Removes the observer added in show, so a closed dialog gets no more count updates.
   */
  @Override
  public void dismiss() {
    super.dismiss();
    if (cartManager != null) {
      cartManager.deleteObserver(this);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_product);
    WindowManager.LayoutParams params = this.getWindow().getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    this.getWindow().setAttributes(params);

    // Must follow setContentView, because the generated binding looks the views up in the inflated
    // layout and throws if a required one is missing.
    ButterKnife.bind(this);

    name.setText(product.getName());

    String capacityText = product.getQuantity() + " " + product.getUnit();
    // The pack count is appended only when getPrice exceeds 1; otherwise only quantity and unit
    // are shown.
    if (product.getPrice() > 1) {
      capacityText += " " + product.getPrice() + " pack";
    }
    capacity.setText(capacityText);

    SalePrice p = product.getDelivery();
    DefaultPrice dp = product.getCoupon();
    double price = 0;
    double defaultPrice = 0;

    // Amounts already in the stored currency are used as they are; others go through
    // AppUtils.convertPrice. If conversion throws JSONException, the unconverted amounts are shown
    // instead. With no coupon, defaultPrice stays 0.
    String localCurrency = preferences.getString("delivery.alsatix.extra:CURRENCY_CODE");
    if (localCurrency.equals(p.getCurrency())) {
      price = p.getAmount();
      if (dp != null) {
        defaultPrice = dp.getAmount();
      }
    } else {
      try {
        price = AppUtils.convertPrice(this.activity, p.getAmount(), p.getCurrency(), localCurrency);
        if (dp != null) {
          defaultPrice = AppUtils.convertPrice(this.activity, dp.getAmount(), dp.getCurrency(), localCurrency);
        }
      } catch (JSONException e) {
        Log.e(TAG, "Convert: " + e.getMessage());
        price = p.getAmount();
        if (dp != null) {
          defaultPrice = dp.getAmount();
        }
      }
    }

    // Colour order for the span is a darkened accent, then primary, then grey.
    SpannableString productPrice = UiHelper.buildPriceSpan(
        new Object[]{
            preferences.getString("delivery.alsatix.extra:CURRENCY_CODE"),
            price
        },
        new int[]{
            ColorUtils.darkenColor(activity, R.color.colorAccent),
            ContextCompat.getColor(activity, R.color.colorPrimary),
            ContextCompat.getColor(activity, R.color.grey_text)
        }
    );
    this.price.setText(productPrice);
    // The test compares the raw coupon and delivery amounts before conversion, while the text
    // shows the converted defaultPrice. If the test fails, the view is hidden and its text
    // cleared.
    if (dp != null && dp.getAmount() > p.getAmount()) {
      defaultPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f);
      productPrice = UiHelper.buildPriceSpan(
          new Object[]{
              localCurrency,
              defaultPrice
          },
          new int[]{
              ColorUtils.darkenColor(activity, R.color.grey_text),
              ContextCompat.getColor(activity, R.color.grey_text),
              ContextCompat.getColor(activity, R.color.grey_text)
          },
          true
      );
      defaultPriceTextView.setText(productPrice);
      defaultPriceTextView.setVisibility(View.VISIBLE);
    } else {
      defaultPriceTextView.setVisibility(View.GONE);
      defaultPriceTextView.setText("");
    }

    description.setText(product.getSku());

    // A read-only item shows its fixed quantity instead of the cart controls
    if (product.isOrdered()) {
      // Example: a weight of 3 gives "x 3". Both spans cover only the first character, so the "x"
      // is drawn at 75% size in grey.
      String count = "x " + Integer.toString(product.getWeight());

      SpannableString spannableString = new SpannableString(count);

      spannableString.setSpan(
          new RelativeSizeSpan(0.75f),
          0,
          1,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      );

      spannableString.setSpan(
          new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.grey_text)),
          0,
          1,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      );

      this.count.setText(spannableString);

      add.setVisibility(View.GONE);
      remove.setVisibility(View.GONE);
    } else {
      refreshCount();

      // Each touch listener gets the button's hit rectangle as read at this point by getHitRect.
      this.add.setOnLongClickListener(new AddLongClickListener(this));
      Rect areaAdd = new Rect();
      this.add.getHitRect(areaAdd);

      this.add.setOnTouchListener(new AddTouchListener(this, areaAdd));

      this.remove.setOnLongClickListener(new RemoveLongClickListener(this));
      Rect areaRemove = new Rect();
      this.remove.getHitRect(areaRemove);

      this.remove.setOnTouchListener(new RemoveTouchListener(this, areaRemove));
    }

    // Image box: width is the screen width less 70dp, and height is 60% of the screen height less
    // 20dp, minus a further 50dp. Example: at 1080x1920 px, with dpToPx giving 70, 20 and 50,
    // width is 1010 and height is (1920 - 20) * 0.6 - 50 = 1090.
    DisplayMetrics displayMetrics = new DisplayMetrics();
    this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int width = displayMetrics.widthPixels - UiHelper.dpToPx(this.activity, 70.0f);
    double tempViewHeight = Integer.valueOf(displayMetrics.heightPixels).doubleValue();
    tempViewHeight -= UiHelper.dpToPx(this.activity, 20.0f);
    tempViewHeight *= 0.6;
    tempViewHeight -= UiHelper.dpToPx(this.activity, 50.0f);
    // The cast truncates any fractional pixel.
    int height = (int) tempViewHeight;

    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        height
    );

    // Only the height is fixed here; the container fills its parent's width, and width is used
    // only in the image request.
    imageContainer.setLayoutParams(imageParams);

    // Picasso loads the image at the computed size and shows the placeholder until it arrives.
    RequestCreator request = Picasso.with(this.activity)
        .load("https://shop.example/products/" + product.getItemId() + "/image?width=" + width + "&height=" + height);
    request.placeholder(R.drawable.product_placeholder);
    request.into(this.image);

    // Canonical id and URL come from the item id. The title repeats the same size and pack text
    // built for the capacity label.
    shareObject = new BranchUniversalObject();
    shareObject.setCanonicalIdentifier("product/" + product.getItemId());
    shareObject.setCanonicalUrl("https://shop.example/product/" + product.getItemId());
    shareObject.setTitle(
        product.getName() + " - " +
            product.getQuantity() + " " +
            product.getUnit() +
            (product.getPrice() > 1? " " + product.getPrice() +  " pack": "")
    );
    shareObject.setContentDescription(product.getDelivery().getCurrency() + " "
        + UiHelper.formatPrice(Double.valueOf(product.getDelivery().getAmount())));
    shareObject.setContentImageUrl("https://shop.example/products/" + product.getItemId() + "/image?height=600&width=600&aspect_ratio=auto");
    shareObject.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
    shareObject.setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);

    // Metadata carries the unconverted delivery amount and its currency.
    ContentMetadata metadata = new ContentMetadata();
    metadata.addCustomMetadata("price", Float.toString(product.getDelivery().getAmount()));
    metadata.addCustomMetadata("currency", product.getDelivery().getCurrency());
    shareObject.setContentMetadata(metadata);

    shareProperties = new LinkProperties();
    shareProperties.setFeature("Share " +
        product.getName() + " - " +
        product.getQuantity() + " " +
        product.getUnit() +
        (product.getPrice() > 1? " " + product.getPrice() +  " pack": "")
    );
    shareProperties.addControlParameter("$desktop_url", "https://shop.example/product/" + product.getItemId());
    shareProperties.addControlParameter("product_name",
        product.getName() + " - " +
            product.getQuantity() + " " +
            product.getUnit() +
            (product.getPrice() > 1? " " + product.getPrice() +  " pack": "")
    );
    shareProperties.addControlParameter("product_id", Integer.toString(product.getItemId()));
    // sharer_id is the id field read from the stored user JSON.
    shareProperties.addControlParameter("sharer_id", preferences.getJsonField("delivery.alsatix.extra:AUTH_USER", "id"));


    // Link generation runs asynchronously; ShareLinkCallback receives the result along with this
    // dialog.
    shareObject.generateShortUrl(getContext(), shareProperties,  new ShareLinkCallback(this));

    share.setOnClickListener(new ShareClickListener(this));
  }

  /**
   * Same rule for the view argument as addToCart. The cart is addressed by item id only.
   */
  public void removeFromCart(View view) {
    if (view != null) {
      resetTouchState();
    }
    cartManager.removeItem(product.getItemId());
  }

  @Override
  public void show() {
    super.show();
    if (cartManager != null) {
      cartManager.addObserver(this);
    }
  }

  @Override
  public void update(Observable observable, Object obj) {
    if (cartManager == observable) {
      refreshCount();
    }
  }
}
