package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alsatix.android.alsatix.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import app.delivery.PreferenceStore;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductActivityTest extends AppTest {

    private ProductActivity open(Intent intent) throws Exception {
        logIn("jane@example.com");
        ProductActivity activity = launch(ProductActivity.class, intent).get();
        waitFor(() -> activity.product != null || activity.getSnackbar() != null);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProductAndSharesItsLink() throws Exception {
        ProductActivity activity = open(new Intent(app, ProductActivity.class).putExtra("delivery.alsatix.extra:PRODUCT_ID", 101));
        View root = activity.getWindow().getDecorView();
        assertTrue(texts(root), texts(root).contains("Highland Cask 12\n750 ml\nKES 4,200.00\nKES 4,800.00\n0\nSingle malt, 12 years\nWhisky\n"));

        // once Branch has made the link, the share button brightens and shares it
        View share = root.findViewById(R.id.share);
        waitFor(() -> share.getAlpha() == 1f);
        click(share);
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String[] text = sent.getStringExtra(Intent.EXTRA_TEXT).split("\n");
        assertEquals("Highland Cask 12 - 750 ml", text[0]);
        Uri link = Uri.parse(text[1]);
        assertEquals("link.shop.example", link.getHost());
        assertEquals("101", link.getQueryParameter("product_id"));
        assertEquals("Highland Cask 12 - 750 ml", link.getQueryParameter("product_name"));
        assertEquals("1", link.getQueryParameter("sharer_id"));
    }

    @Test
    public void aProductTheShopLacksShowsAsUnavailable() throws Exception {
        ProductActivity activity = open(new Intent(app, ProductActivity.class).putExtra("delivery.alsatix.extra:PRODUCT_ID", 999));
        assertTrue(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.error_message_empty, "the product")));
    }

    @Test
    public void sharedLinkOpensTheProduct() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/product/301"));
        assertEquals(ProductActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ProductActivity activity = open(link);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Savanna Lager\n500 ml 6 pack\nKES 1,500.00\n"));
    }

    @Test
    public void pricesFollowTheChosenCurrency() throws Exception {
        logIn("jane@example.com");
        ActivityController<ProductActivity> controller = launch(ProductActivity.class,
                new Intent(app, ProductActivity.class).putExtra("delivery.alsatix.extra:PRODUCT_ID", 101));
        ProductActivity activity = controller.get();
        waitFor(() -> activity.product != null);

        PreferenceStore.getInstance(app).putString("delivery.alsatix.extra:CURRENCY_CODE", "USD");
        controller.pause().resume();
        assertEquals("USD 32.34", text(activity.getWindow().getDecorView(), R.id.price));
        assertEquals("USD 36.96", text(activity.getWindow().getDecorView(), R.id.default_price));

        // a currency without a rate leaves the product's own
        PreferenceStore.getInstance(app).putString("delivery.alsatix.extra:CURRENCY_CODE", "XYZ");
        controller.pause().resume();
        assertEquals("KES 4,200.00", text(activity.getWindow().getDecorView(), R.id.price));
    }
}
