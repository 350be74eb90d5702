/*
 * Lets the user personalise an engraved bottle order: choose and crop a photo, enter front and
 * back label text, and see the bottle, engraving and total prices. The Order arrives through
 * newInstance's arguments and is read in onCreate; onCreateView styles the views with the store
 * colour, wires the crop, label and checkout listeners, binds the product row, and asks that row
 * to add the bottle to the cart when its quantity is zero. Cart changes reach update, which
 * recomputes the prices. A cropped photo comes back through onActivityResult and is passed to
 * BitmapEncodeTask, and a string received as a BitmapToStringEvent while the fragment is started
 * is kept in bitmapString.
 */
package com.alsatix.android.alsatix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import lib.shop.app.core.events.BitmapToStringEvent;
import app.order.model.Cart;
import app.order.model.Item;
import app.order.model.Order;
import app.order.model.SalePrice;
import lib.shop.app.core.ui.text.LabelTextWatcher;
import app.delivery.AppUtils;
import app.delivery.BitmapUtils;
import app.delivery.ColorUtils;
import app.delivery.PreferenceStore;
import app.delivery.UiHelper;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.tasks.BitmapEncodeTask;
import com.alsatix.android.alsatix.views.adapters.CollectionRVAdapter;
import com.alsatix.android.alsatix.views.elements.ButtonGroup;
import com.alsatix.android.alsatix.views.elements.CustomFontButton;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;
import com.alsatix.android.alsatix.views.elements.CustomImageView;
import com.alsatix.android.alsatix.views.elements.IconifiedEditText;
import com.alsatix.android.alsatix.views.elements.WallpaperView;
import com.alsatix.android.alsatix.views.elements.cropper.CropImageUtils;
import com.alsatix.android.alsatix.views.elements.cropper.CropImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * Implements Observer so the Cart, a java.util.Observable, can call update when it changes.
 */
public class BottleEngravingFragment extends Fragment implements Observer {
    public static final String logTag = BottleEngravingFragment.class.getSimpleName();

    NestedScrollView scrollView;
    CustomFontTextView brandNameTextView;
    View brandNameBottomBorder;
    CustomImageView brandLogoImageView;
    CustomFontTextView photoLabelView;
    WallpaperView engravingImageWallpaper;
    CustomImageView engravingImage;
    WallpaperView engravingImageTogglerWallpaper;
    WallpaperView frontLabelWallpaper;
    LinearLayout frontLabelInput;
    LinearLayout frontLabelWrapper;
    IconifiedEditText frontLabelEditText;
    CustomFontTextView frontLabelCountTextView;
    WallpaperView backLabelWallpaper;
    LinearLayout backLabelInput;
    LinearLayout backLabelWrapper;
    IconifiedEditText backLabelEditText;
    CustomFontTextView backLabelCountView;
    FrameLayout productWrapper;
    CustomFontTextView productsAmountTextView;
    CustomFontTextView engravingAmountTextView;
    CustomFontTextView totalAmountTextView;
    ButtonGroup buttonGroup;

    /**
     * Order from the arguments: its store supplies the colour, name and logo id, its item is the
     * bottle, and its reference and amount are the currency and unit price of the engraving.
     */
    Order gift;
    Cart cart;
    CustomFontButton checkoutButton;

    /**
     * Shared by both LabelTextWatchers created in onCreateView; it is created in onCreate, which
     * runs before onCreateView, so the watchers never receive null.
     */
    HashMap<Integer, CustomFontTextView> labelViews;
    CollectionRVAdapter.ProductViewHolder viewHolder;

    /**
     * Latest string from onBitmapToStringEvent; stays null until such an event is received.
     */
    String bitmapString;

    /**
     * The Order goes into the arguments Bundle, which the framework keeps when it recreates the
     * fragment, and onCreate reads it back under the same key.
     */
    public static BottleEngravingFragment newInstance(Order gift) {
        BottleEngravingFragment instance = new BottleEngravingFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("delivery.alsatix.extra:GIFT", gift);

        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        labelViews = new HashMap<>();
        Bundle arguments = getArguments();
        // Without arguments gift stays null, and onCreateView dereferences it at once, so the
        // fragment must be built through newInstance.
        if (arguments != null) {
            gift = arguments.getParcelable("delivery.alsatix.extra:GIFT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottle_engraving, container, false);
        // Fills the view fields through BottleEngravingFragment_ViewBinding; every view used below
        // depends on this call coming first.
        ButterKnife.bind(this, view);

        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        // The plain store colour tints the placeholder image and goes to the crop listener; the
        // darkened one fills the border and the wallpapers.
        int storeColor = Color.parseColor(gift.getStore().getColor());
        int darkColor = ColorUtils.darkenColor(storeColor);
        brandNameBottomBorder.setBackgroundColor(darkColor);
        // Alpha 96 out of 255 leaves the border at about 38 percent opacity.
        brandNameBottomBorder.getBackground().setAlpha(96);
        brandNameTextView.setText(gift.getStore().getName());

        // The height query is 40dp passed through UiHelper.dpToPx and appended to the URL as an
        // int.
        Picasso.with(getContext()).load("https://shop.example/brand/"
                + gift.getStore().getId() + "/image?height=" + UiHelper.dpToPx(getContext(), 40f)).into(brandLogoImageView);

        String photoLabel = getString(R.string.photo);
        SpannableString photoLabelText = new SpannableString(photoLabel);
        // Both spans run from the first "(" to the end of the string, shrinking that part to 75
        // percent and tinting it translucent white; if R.string.photo had no "(", indexOf would
        // return -1 and setSpan would throw.
        photoLabelText.setSpan(new RelativeSizeSpan(0.75f), photoLabel.indexOf("("), photoLabel.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        photoLabelText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.translucent_white)),
                photoLabel.indexOf("("), photoLabel.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        photoLabelView.setText(photoLabelText);

        engravingImageWallpaper.setWallpaperColor(darkColor);
        engravingImageWallpaper.invalidate();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The wallpaper spans the full display width with a 16:9 height; with integer division a
        // width of 1080 gives 1080 * 9 / 16 = 607.
        FrameLayout.LayoutParams wallpaperLayout = new FrameLayout.LayoutParams(size.x, size.x * 9 / 16);
        wallpaperLayout.bottomMargin = UiHelper.dpToPx(getContext(), 22f);
        engravingImageWallpaper.setLayoutParams(wallpaperLayout);
        int padding = UiHelper.dpToPx(getContext(), 7.5f);
        engravingImageWallpaper.setPadding(padding, padding, padding, padding);

        // SRC_ATOP paints the store colour over the placeholder's opaque pixels; onActivityResult
        // removes this filter once a cropped photo is shown.
        engravingImage.setColorFilter(storeColor, PorterDuff.Mode.SRC_ATOP);

        engravingImageTogglerWallpaper.setWallpaperColor(darkColor);
        engravingImageTogglerWallpaper.invalidate();

        // One listener serves both the image wallpaper and its toggler, so either one opens the
        // same crop flow in the store colour.
        CropImageClickListener cropClickListener = new CropImageClickListener(this, storeColor);
        engravingImageWallpaper.setOnClickListener(cropClickListener);
        engravingImageTogglerWallpaper.setOnClickListener(cropClickListener);

        frontLabelWallpaper.setWallpaperColor(darkColor);
        frontLabelWallpaper.invalidate();
        // The front and back watchers each get their own input, wrapper and count view plus a
        // number, 11 for the front and 90 for the back, but share labelViews.
        frontLabelEditText.addTextChangedListener(new LabelTextWatcher(frontLabelInput, frontLabelWrapper, labelViews,
                frontLabelCountTextView, 11));

        backLabelWallpaper.setWallpaperColor(darkColor);
        backLabelWallpaper.invalidate();
        backLabelEditText.addTextChangedListener(new LabelTextWatcher(backLabelInput, backLabelWrapper, labelViews,
                backLabelCountView, 90));

        Item item = gift.getItem();
        // The product row is bound into productWrapper and starts observing the cart here;
        // onDestroyView turns that observation off again.
        viewHolder = new CollectionRVAdapter.ProductViewHolder(getContext(), productWrapper);
        CollectionRVAdapter.bindProduct(getContext(), item, viewHolder);
        viewHolder.observeCart(true);

        // checkoutButton must be set before updateAmounts runs below, because updateAmounts reads
        // and changes its enabled state.
        checkoutButton = buttonGroup.getButton(0);
        checkoutButton.setOnClickListener(new EngravingSubmitClickListener(this));

        cart = Cart.getInstance(getContext().getApplicationContext());
        // A bottle not yet in the cart is added through the product row, so the screen starts with
        // the bottle in the cart rather than at quantity zero.
        if (cart.getQuantity(item.getItemId()) == 0) {
            viewHolder.addToCart(null);
        }
        // Prices are computed once directly because the fragment only starts receiving cart
        // updates on the next line.
        updateAmounts();
        cart.addObserver(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes both cart registrations made in onCreateView; without this the cart would keep
        // calling update on this fragment after its views are gone.
        cart.deleteObserver(this);
        viewHolder.observeCart(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus delivery is limited to the span between onStart and onStop, so bitmapString
        // only changes while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Recomputes the three price lines and the checkout state, and does nothing when the fragment
     * has no activity, since cart notifications can arrive while it is detached. The bottle's
     * delivery price and the engraving price are each converted to the preferred currency when
     * their code differs, then multiplied by this bottle's cart quantity.
     */
    private void updateAmounts() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Item item = gift.getItem();

            SalePrice deliveryPrice = item.getDelivery();
            String currencyCode = deliveryPrice.getCurrency();
            double price = deliveryPrice.getAmount();

            String preferredCurrencyCode = PreferenceStore.getInstance(activity).
                    getString("delivery.alsatix.extra:CURRENCY_CODE");
            // On a JSONException the price and currency keep their original values, so the line
            // shows the unconverted amount in its own currency.
            if (!preferredCurrencyCode.equals(currencyCode)) {
                try {
                    price = AppUtils.convertPrice(activity, (float) price,
                            currencyCode, preferredCurrencyCode);
                    currencyCode = preferredCurrencyCode;
                } catch (JSONException e) {
                    Log.e(logTag, "Convert: " + e.getMessage());
                }
            }

            int quantity = cart.getQuantity(item.getItemId());
            // A quantity of zero makes this line, and the engraving line below, zero.
            double itemPrice = price * quantity;
            SpannableString itemTotal = UiHelper.buildPriceSpan(new Object[]{
                            currencyCode, itemPrice}, new int[]{
                            ContextCompat.getColor(activity, R.color.colorAccent),
                            ContextCompat.getColor(activity, R.color.colorPrimary),
                            ContextCompat.getColor(activity, R.color.grey_text)}
            );
            productsAmountTextView.setText(itemTotal);

            // The same variables are reused for the engraving, whose price is held in the gift's
            // reference currency and amount.
            currencyCode = gift.getReference();
            price = gift.getAmount();
            if (!preferredCurrencyCode.equals(currencyCode)) {
                try {
                    price = AppUtils.convertPrice(activity, (float) price,
                            currencyCode, preferredCurrencyCode);
                    currencyCode = preferredCurrencyCode;
                } catch (JSONException e) {
                    Log.e(logTag, "Convert: " + e.getMessage());
                }
            }

            // The engraving is charged once per bottle in the cart
            double engravingPrice = price * quantity;
            SpannableString engravingTotal = UiHelper.buildPriceSpan(new Object[]{
                    currencyCode, engravingPrice}, new int[]{
                    ContextCompat.getColor(activity, R.color.colorAccent),
                    ContextCompat.getColor(activity, R.color.colorPrimary),
                    ContextCompat.getColor(activity, R.color.grey_text)}
            );
            engravingAmountTextView.setText(engravingTotal);

            // The total adds both lines as they stand and is labelled with the preferred currency;
            // for example 2 bottles at 15 plus 2 engravings at 5 give 30 + 10 = 40.
            double totalPrice = itemPrice + engravingPrice;
            SpannableString totalAmount = UiHelper.buildPriceSpan(new Object[]{
                            preferredCurrencyCode, totalPrice}, new int[]{
                            ContextCompat.getColor(activity, R.color.colorAccent),
                            ContextCompat.getColor(activity, R.color.colorPrimary),
                            ContextCompat.getColor(activity, R.color.grey_text)}
            );
            totalAmountTextView.setText(totalAmount);

            // The button changes only on a transition: a zero total disables it and greys its
            // text, a positive total enables it with the primary colour, and repeated updates in
            // the same state do nothing.
            if (totalPrice == 0 && checkoutButton.isEnabled()) {
                checkoutButton.setEnabled(false);
                checkoutButton.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));
            } else if (totalPrice > 0 && !checkoutButton.isEnabled()) {
                checkoutButton.setEnabled(true);
                checkoutButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(logTag, "Crop Result");
        // 203 is the crop activity's request code
        if (requestCode == 203) {
            // The result is read before resultCode is checked because both the success branch and
            // the error branch use it.
            CropImageView.CropResult result = CropImageUtils.getCropResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = result.getUri();

                // Clears the store-colour tint so the photo shows in its own colours, and lets it
                // fill its parent instead of keeping the placeholder's size.
                engravingImage.setColorFilter(null);
                engravingImage.setImageURI(imageUri);
                engravingImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                // Try-with-resources closes the stream after decoding; the decoded bitmap goes to
                // BitmapEncodeTask with 720 by 405, the same 16:9 ratio as the wallpaper.
                try (InputStream stream = BitmapUtils.getInputStreamFromUri(getContext(), imageUri)) {
                    new BitmapEncodeTask(getContext(), BitmapFactory.decodeStream(stream)).execute(720, 405);
                } catch (IOException e) {
                    Log.e(logTag, "Crop: " + e.getMessage());
                }
            } else if (resultCode == CropImageUtils.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // 204 is the crop activity's error result
                Toast.makeText(getContext(), "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * With EventBus's default thread mode this runs on the thread that posted the event.
     */
    @Subscribe
    public void onBitmapToStringEvent(BitmapToStringEvent event) {
        bitmapString = event.value;
    }

    /**
     * Ignores notifications from any Observable other than the cart this fragment registered with.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (cart == observable) {
            updateAmounts();
        }
    }
}
