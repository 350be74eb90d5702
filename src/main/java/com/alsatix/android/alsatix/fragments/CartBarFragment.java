/*
 * Shows a bar with the cart's item count and its total, converted to the preferred currency, and
 * offers the cart dialog and the route to MapsActivity. The cart must be supplied through setCart,
 * which registers the fragment as its observer; onDestroy removes it. update refreshes the count
 * and total only when preferences exist, the fragment has an activity and the stored defaults are
 * loaded. onCreateView also schedules CartBarRunnable one second after the view is created.
 */
package com.alsatix.android.alsatix.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import app.order.model.Cart;
import app.delivery.AppUtils;
import app.delivery.PreferenceStore;
import app.delivery.UiHelper;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.MapsActivity;
import com.alsatix.android.alsatix.dialogs.CartDialog;
import com.alsatix.android.alsatix.views.elements.CustomFontButton;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;

public class CartBarFragment extends Fragment implements Observer {
    private static final String logTag = CartBarFragment.class.getSimpleName();

    CustomFontButton button;
    CustomFontTextView count;
    CustomFontTextView total;

    Context context;
    PreferenceStore preferences;
    Cart cart;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Observation starts as soon as the cart is set, which can be before the view exists; the
     * guards in update drop notifications until then.
     */
    public void setCart(Cart cart) {
        this.cart = cart;
        this.cart.addObserver(this);
    }

    /**
     * The context is stored in a field rather than the arguments, so a recreated fragment has
     * none; startMapsActivity and update use the context the fragment is attached to.
     */
    public static CartBarFragment newInstance(Context context) {
        CartBarFragment fragment = new CartBarFragment();

        fragment.setContext(context);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart_bar, container, false);
        ButterKnife.bind(this, view);
        // Until preferences is set here, update returns without touching the views.
        preferences = PreferenceStore.getInstance(getContext());

        // Handler() binds to the looper of the calling thread, here the main thread, so the
        // runnable runs on it after 1000 ms.
        final Handler handler = new Handler();
        handler.postDelayed(new CartBarRunnable(this), 1000L);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cart != null)
            cart.deleteObserver(this);
    }

    public void goToCart(View view) {
        // An empty cart opens nothing.
        if (cart.getCount() > 0) {
            new CartDialog(getActivity(), cart.getItems()).show();
        }
    }

    public void goToOrder(View view) {
        // 1000 is passed as the default for the minimum order total. The cart total is compared in
        // the cart's own currency, without conversion: a total of 950 against a minimum of 1000
        // shows the minimum-order dialog instead of MapsActivity.
        int minimumTotalAmount = preferences.getInt("delivery.alsatix.extra:MINIMUM_TOTAL_AMOUNT",
                1000);
        if ((float) cart.getTotal()[1] >= minimumTotalAmount) {
            startMapsActivity();
        } else {
            UiHelper.showMinimumOrderDialog(getActivity(), minimumTotalAmount);
        }
    }

    private void startMapsActivity() {
        Intent mapsIntent = new Intent(getContext(), MapsActivity.class);
        startActivity(mapsIntent);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (getActivity() != null && cart == observable && preferences != null &&
                preferences.getBoolean("delivery.alsatix.extra:DEFAULTS_LOADED")) {
            count.setText(Integer.toString(cart.getCount()));
            Object[] totals = cart.getTotal();

            String currency = preferences.getString("delivery.alsatix.extra:CURRENCY_CODE");
            // Element 0 of the total is the cart's currency and element 1 its amount, cast to
            // float.
            float total = (float) totals[1];
            double convertedTotal = total;
            // Converts only when the preferred currency differs; on a JSONException the currency
            // falls back to the cart's, so the label matches the unconverted amount shown.
            if (!currency.equals(String.valueOf(totals[0]))) {
                try {
                    convertedTotal = AppUtils.convertPrice(getContext(), total, String.valueOf(totals[0]), currency);
                } catch (JSONException e) {
                    Log.e(logTag, "Convert: " + e.getMessage());
                    currency = String.valueOf(totals[0]);
                }
            }

            SpannableString spannableTotal = UiHelper.buildPriceSpan(new Object[]{
                            currency, convertedTotal}, new int[]{
                            ContextCompat.getColor(getContext(), R.color.translucent_white),
                            Color.WHITE, ContextCompat.getColor(getContext(), R.color.translucent_white)}
            );
            this.total.setText(spannableTotal);
        }
    }
}
