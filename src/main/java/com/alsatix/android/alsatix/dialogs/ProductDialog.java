package com.alsatix.android.alsatix.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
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

import b.e.a.C;
import b.e.a.J;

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

/**
 * Full-width dialog for one product. It shows the price, a default price only when that price is
 * higher, the image, cart controls and a share link. While shown it observes the cart so the count
 * stays current.
 */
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
  boolean longPressActive = false;
  boolean touchCancelled = false;
  Handler longPressHandler = new Handler();
  int repeatDelay = 90;
  c.a.a.b_2 shareObject;
  io.branch.referral.b.f_2 shareProperties;
  String shareUrl;
  private PreferenceStore preferences;

  public ProductDialog(Activity activity, Item product) {
    super(activity, R.style.base_dialog);
    this.activity = activity;
    this.product = product;
    this.cartManager = Cart.getInstance(this.activity.getApplicationContext());
    this.preferences = PreferenceStore.getInstance(activity);
  }

  /**
   * Ends any long-press repeat. It clears both flags and, with a null token, drops every pending
   * callback and message on the handler.
   */
  private void resetTouchState() {
    longPressActive = false;
    touchCancelled = false;
    if (longPressHandler != null) {
      longPressHandler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * Adds one unit. A non-null view means a direct tap, which also stops any long-press repeat; a
   * null view leaves the touch state as it is.
   */
  public void addToCart(View view) {
    if (view != null) {
      resetTouchState();
    }
    int count = cartManager.add(product);
    // Track only the first unit of this product put into the cart
    if (count == 1) {
      com.crashlytics.android.a.b_2 answers = com.crashlytics.android.a.b_2.t();
      com.crashlytics.android.a.a_2 event = new com.crashlytics.android.a.a_2();
      // The tracked price and currency are the product's own, not the converted local price shown
      // in the dialog.
      event.b(BigDecimal.valueOf(product.getPrice().getAmount()));
      event.a(Currency.getInstance(product.getPrice().getCurrency()));
      event.b(product.getName());
      event.c(product.getCategory().getName());
      event.a(Integer.toString(product.getId()));
      event.a("Product Size", product.getSize());
      event.a("Product Unit", product.getUnit());
      event.a("Product Pack", product.getPackSize());
      event.a("Product Trigger", "Dialog");
      answers.a(event);
    }
  }

  /**
   * Shows this product's cart quantity. It runs on create and on every cart change while the
   * dialog is shown.
   */
  public void refreshCount() {
    count.setText(Integer.toString(cartManager.getCount(product.getId())));
  }

  public void close() {
    this.dismiss();
  }

  /**
   * Stops observing the cart, pairing with show().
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

    // Bind the views before any field below is used.
    ButterKnife.a(this);

    name.setText(product.getName());

    // For example, size 330, unit "ml" and pack 6 give "330 ml 6 pack". A pack size of 1 or less
    // adds nothing.
    String string = product.getSize() + " " + product.getUnit();
    if (product.getPackSize() > 1) {
      string += " " + product.getPackSize() + " pack";
    }
    capacity.setText(string);

    SalePrice p = product.getPrice();
    DefaultPrice dp = product.getDefaultPrice();
    // Stays 0 for defaultPrice when the product has no default price.
    double price = 0;
    double defaultPrice = 0;

    // Prices are shown in the stored local currency. Amounts in that currency are used as they
    // are; others are converted. If conversion throws JSONException, the unconverted amounts are
    // used.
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

    SpannableString productPrice = UiHelper.buildPriceSpan(
        new Object[]{
            preferences.getString("delivery.alsatix.extra:CURRENCY_CODE"),
            price
        },
        new int[]{
            ColorUtils.darkenColor(activity, R.color.colorAccent),
            a.b.g.b.a_2.a(activity, R.color.colorPrimary),
            a.b.g.b.a_2.a(activity, R.color.grey_text)
        }
    );
    this.price.setText(productPrice);
    // This compares the unconverted amounts. When the default price is not higher, the view is
    // hidden and its text cleared so no earlier value remains.
    if (dp != null && dp.getAmount() > p.getAmount()) {
      defaultPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f);
      productPrice = UiHelper.buildPriceSpan(
          new Object[]{
              localCurrency,
              defaultPrice
          },
          new int[]{
              ColorUtils.darkenColor(activity, R.color.grey_text),
              a.b.g.b.a_2.a(activity, R.color.grey_text),
              a.b.g.b.a_2.a(activity, R.color.grey_text)
          },
          true
      );
      defaultPriceTextView.setText(productPrice);
      defaultPriceTextView.setVisibility(View.VISIBLE);
    } else {
      defaultPriceTextView.setVisibility(View.GONE);
      defaultPriceTextView.setText("");
    }

    description.setText(product.getDescription());

    // A read-only item shows its fixed quantity instead of the cart controls
    if (product.isReadOnly()) {
      // Quantity 3 gives "x 3". The spans cover index 0 to 1, only the "x", shrinking it to 75%
      // and greying it.
      String count = "x " + Integer.toString(product.getQuantity());

      SpannableString spannableString = new SpannableString(count);

      spannableString.setSpan(
          new RelativeSizeSpan(0.75f),
          0,
          1,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      );

      spannableString.setSpan(
          new ForegroundColorSpan(a.b.g.b.a_2.a(getContext(), R.color.grey_text)),
          0,
          1,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      );

      this.count.setText(spannableString);

      add.setVisibility(View.GONE);
      remove.setVisibility(View.GONE);
    } else {
      refreshCount();

      // Each button gets long-press and touch listeners here. Plain taps are wired in the view
      // binding.
      View.OnLongClickListener onAddLongClickListener = new AddLongClickListener(this);
      this.add.setOnLongClickListener(onAddLongClickListener);
      Rect areaAdd = new Rect();
      this.add.getHitRect(areaAdd);

      View.OnTouchListener onAddTouchListener = new AddTouchListener(this, areaAdd);

      this.add.setOnTouchListener(onAddTouchListener);

      View.OnLongClickListener onRemoveLongClickListener = new RemoveLongClickListener(this);
      this.remove.setOnLongClickListener(onRemoveLongClickListener);
      Rect areaRemove = new Rect();
      this.remove.getHitRect(areaRemove);

      View.OnTouchListener onRemoveTouchListener = new RemoveTouchListener(this, areaRemove);
      this.remove.setOnTouchListener(onRemoveTouchListener);
    }

    // Width is screen width minus 70dp. Height is (screen height − 20dp) × 0.6 − 50dp. At
    // 1080×1920 px and density 3, that is 1080 − 210 = 870 wide and (1920 − 60) × 0.6 − 150 = 966
    // high. The same sizes are asked of the image URL.
    DisplayMetrics displayMetrics = new DisplayMetrics();
    this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int width = displayMetrics.widthPixels - UiHelper.dpToPx(this.activity, 70.0f);
    double tempViewHeight = Integer.valueOf(displayMetrics.heightPixels).doubleValue();
    tempViewHeight -= UiHelper.dpToPx(this.activity, 20.0f);
    tempViewHeight *= 0.6;
    tempViewHeight -= UiHelper.dpToPx(this.activity, 50.0f);
    int height = (int) tempViewHeight;

    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        height
    );

    imageContainer.setLayoutParams(params2);

    // The placeholder shows until the sized image has loaded.
    J request = C.a(this.activity)
        .a("https://shop.example/products/" + product.getId() + "/image?width=" + width + "&height=" + height);
    request.a(R.drawable.product_placeholder);
    request.a(this.image);

    // The share data uses the product's own currency and unconverted amount, and repeats the
    // capacity text built above.
    shareObject = new c.a.a.b_2();
    shareObject.a("product/" + product.getId());
    shareObject.b("https://shop.example/product/" + product.getId());
    shareObject.e(
        product.getName() + " - " +
            product.getSize() + " " +
            product.getUnit() +
            (product.getPackSize() > 1? " " + product.getPackSize() +  " pack": "")
    );
    shareObject.c(product.getPrice().getCurrency() + " "
        + UiHelper.formatPrice(Double.valueOf(product.getPrice().getAmount())));
    shareObject.d("https://shop.example/products/" + product.getId() + "/image?height=600&width=600&aspect_ratio=auto");
    shareObject.a(c.a.a.b_2.a_2.PUBLIC);
    shareObject.b(c.a.a.b_2.a_2.PUBLIC);

    io.branch.referral.b.c_2 metadata = new io.branch.referral.b.c_2();
    metadata.a("price", Float.toString(product.getPrice().getAmount()));
    metadata.a("currency", product.getPrice().getCurrency());
    shareObject.a(metadata);

    shareProperties = new io.branch.referral.b.f_2();
    shareProperties.a("Share " +
        product.getName() + " - " +
        product.getSize() + " " +
        product.getUnit() +
        (product.getPackSize() > 1? " " + product.getPackSize() +  " pack": "")
    );
    shareProperties.a("$desktop_url", "https://shop.example/product/" + product.getId());
    shareProperties.a("product_name",
        product.getName() + " - " +
            product.getSize() + " " +
            product.getUnit() +
            (product.getPackSize() > 1? " " + product.getPackSize() +  " pack": "")
    );
    shareProperties.a("product_id", Integer.toString(product.getId()));
    shareProperties.a("sharer_id", preferences.getJsonString("delivery.alsatix.extra:AUTH_USER", "id"));


    // Link generation reports its result to ShareLinkCallback.
    shareObject.a(getContext(), shareProperties,  new ShareLinkCallback(this));

    share.setOnClickListener(new ShareClickListener(this));
  }

  /**
   * Removes by product id. As in addToCart, a null view keeps the touch state.
   */
  public void removeFromCart(View view) {
    if (view != null) {
      resetTouchState();
    }
    cartManager.remove(product.getId());
  }

  /**
   * java.util.Observable ignores a repeat addObserver, so showing again does not register twice;
   * dismiss removes the observer.
   */
  @Override
  public void show() {
    super.show();
    if (cartManager != null) {
      cartManager.addObserver(this);
    }
  }

  /**
   * Notifications from any other observable are ignored.
   */
  @Override
  public void update(Observable observable, Object obj) {
    if (cartManager == observable) {
      refreshCount();
    }
  }
}
