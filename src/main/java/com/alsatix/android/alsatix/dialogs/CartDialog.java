/*
 * Full-width dialog that lists items in a RecyclerView through CollectionRVAdapter, with a basket
 * icon tinted in the primary color and an optional clear button. ButterKnife binds the views in
 * onCreate, which also builds the adapter, so close and clear work only after the dialog has been
 * created. Clearing empties the shared Cart and then closes. Closing first stops cart observation
 * on each product row currently laid out, then dismisses.
 */
package com.alsatix.android.alsatix.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.delivery.ColorUtils;
import app.order.model.Cart;
import app.order.model.Item;

import butterknife.ButterKnife;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.adapters.CollectionRVAdapter;
import com.alsatix.android.alsatix.views.elements.CustomFontButton;
import com.alsatix.android.alsatix.views.elements.LinearLayoutManager;

import java.util.ArrayList;

public class CartDialog extends Dialog {

    ImageView imageView;

    TextView titleView;

    CustomFontButton clearButton;

    RecyclerView recyclerView;

    Activity activity;
    ArrayList<Item> items;
    CollectionRVAdapter adapter;
    /**
     * Read only in onCreate, so setClearButtonVisible must be called before the dialog is first
     * shown to take effect.
     */
    boolean clearButtonVisible = true;

    public CartDialog(Activity activity, ArrayList<Item> items) {
        super(activity, R.style.base_dialog);

        this.activity = activity;
        this.items = items;
    }

    public void setClearButtonVisible(boolean value) {
        clearButtonVisible = value;
    }

    public void clear() {
        Cart cartManager = Cart.getInstance(getContext());
        cartManager.clear();
        close();
    }

    public void close() {
        // findViewHolderForAdapterPosition returns null for positions with no laid-out holder,
        // such as rows scrolled off screen, so only visible product rows are told to stop
        // observing the cart.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null && holder instanceof CollectionRVAdapter.ProductViewHolder) {
                ((CollectionRVAdapter.ProductViewHolder)holder).observeCart(false);
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cart);

        // Make dialog fill the screen width
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        // Binding must follow setContentView, since the views are looked up in the content just
        // set.
        ButterKnife.bind(this);

        // Visibility changes only when the layout's state differs from the flag: with the flag
        // false, a VISIBLE button becomes GONE, but an INVISIBLE button is left as it is.
        if (clearButtonVisible && clearButton.getVisibility() == View.GONE) {
            clearButton.setVisibility(View.VISIBLE);
        } else if (!clearButtonVisible && clearButton.getVisibility() == View.VISIBLE) {
            clearButton.setVisibility(View.GONE);
        }

        // Set shopping basket to primary color
        imageView.setImageDrawable(ColorUtils.tintDrawable(
                ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_shopping_basket_black_18dp, null),
                ContextCompat.getColor(getContext(), R.color.colorPrimary)));

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CollectionRVAdapter(activity, items);
        recyclerView.setAdapter(adapter);
    }
}
