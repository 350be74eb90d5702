/*
 * Checks that a product missing from the list can be suggested from the button at the list's end.
 * The dialog opens with the list's category filled in, and a name the shop rejects gets the shop's
 * message under the field. An accepted name is stored by the backend with its category and user id
 * and answered by a thank-you dialog.
 */
package com.alsatix.android.alsatix.dialogs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.ProductsActivity;
import com.alsatix.android.alsatix.activities.ShopScreens;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class ProductSuggestionDialogTest extends ShopScreens {

    @Test
    public void aMissingProductIsSuggestedAfterTheShopNamesWhatIsWrong() throws Exception {
        ProductsActivity activity = beer();
        RecyclerView list = page(activity, 2);
        // A large scroll brings the end of the list into view, so row 3 with its button is bound
        // before it is looked up.
        list.scrollBy(0, 100000);
        click(row(list, 3, R.id.button));
        ProductSuggestionDialog dialog = (ProductSuggestionDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals("Beer", ((EditText) root.findViewById(R.id.category)).getText().toString());

        // the shop refuses a one-letter name and says so under the field
        ((EditText) root.findViewById(R.id.name)).setText("K");
        click(dialog.buttonGroup.getButton(0));
        // The refusal comes back from the shop, so the test waits for the message instead of
        // reading the view at once.
        waitFor(() -> texts(root).contains("Please enter the product's name."));

        ((EditText) root.findViewById(R.id.name)).setText("Kilimanjaro Lager");
        click(dialog.buttonGroup.getButton(0));
        waitFor(() -> !backend.productSuggestions().isEmpty());
        List<JSONObject> stored = backend.productSuggestions();
        assertEquals("Kilimanjaro Lager", stored.get(0).getString("name"));
        assertEquals("Beer", stored.get(0).getString("category"));
        assertEquals(1, stored.get(0).getInt("user_id"));
        // The thank-you is read from whichever dialog is now latest, not from the suggestion
        // dialog held above.
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Thank you. We will let you know when Kilimanjaro Lager is in stock."));
    }
}
