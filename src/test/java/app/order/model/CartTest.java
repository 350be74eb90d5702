/*
 * Drives Cart over the database tables through one product lifecycle: adding and removing units,
 * observer notifications, totals from the sale price, repricing through resetCartItem, a category
 * refresh, JSON output and clearing.
 */
package app.order.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Observable;
import java.util.Observer;

import app.delivery.AlsatixDatabase;
import testing.AppTest;

/** The cart over AlsatixDatabase's tables. */
public class CartTest extends AppTest {

    /**
     * Builds an Item whose setDelivery gets a SalePrice and whose setCoupon gets a DefaultPrice 50
     * higher, both with id id*10 and currency KES. Its setTax gets category 3, the id that
     * categories() stores.
     */
    private static Item product(int id, float salePrice) {
        Category category = new Category();
        category.setId(3);
        Item item = new Item();
        item.setItemId(id);
        item.setName("Product " + id);
        item.setTax(category);
        SalePrice sale = new SalePrice();
        sale.setId(id * 10);
        sale.setCurrency("KES");
        sale.setAmount(salePrice);
        item.setDelivery(sale);
        DefaultPrice regular = new DefaultPrice();
        regular.setId(id * 10);
        regular.setCurrency("KES");
        regular.setAmount(salePrice + 50);
        item.setCoupon(regular);
        return item;
    }

    private static JSONArray categories(String name) throws Exception {
        return new JSONArray().put(new JSONObject()
                .put("id", 3).put("name", name).put("description", "").put("image", "").put("priority", 1));
    }

    @Test
    public void addRemoveRepriceAndTotal() throws Exception {
        AlsatixDatabase database = AlsatixDatabase.getInstance(app);
        database.saveCategories(categories("Whisky"));
        Cart cart = Cart.getInstance(app);
        final int[] notified = {0};
        cart.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                notified[0]++;
            }
        });

        // addItem returns the product's quantity after the add: 1, then 2 for the repeat, then 1
        // for product 7. getCount sums quantities to 3, with one notification per add.
        assertEquals(1, cart.addItem(product(42, 150.5f)));
        assertEquals(2, cart.addItem(product(42, 150.5f)));
        assertEquals(1, cart.addItem(product(7, 80f)));
        assertEquals(3, cart.getCount());
        assertEquals(3, notified[0]);
        Object[] total = cart.getTotal();
        assertEquals("KES", total[0]);
        // 150.5 * 2 + 80 = 381, so the total uses the setDelivery amount; the prices 50 higher
        // would give 531.
        assertEquals(381f, (Float) total[1], 0.001f);

        // The last unit takes the product row, and with it its prices and cart row.
        cart.removeItem(7);
        assertEquals(0, cart.getQuantity(7));
        assertFalse(database.rowExists("products", "7", "product_id"));
        assertFalse(database.rowExists("sale_prices", "7", "sale_price_product_id"));
        // Taking one of two units only lowers the quantity to 1 and keeps the row; the two
        // removals bring the notifications to 5.
        cart.removeItem(42);
        assertEquals(1, cart.getQuantity(42));
        assertTrue(database.rowExists("products", "42", "product_id"));
        assertEquals(5, notified[0]);

        // A new price for a product in the cart keeps its quantity; the total is in its currency.
        cart.addItem(product(42, 150.5f));
        // Back at quantity 2, the new price of 200 in USD replaces the old one without touching
        // the quantity, so the total is 2 * 200 = 400 USD.
        Item repriced = product(42, 200f);
        repriced.getDelivery().setCurrency("USD");
        database.resetCartItem(repriced);
        assertEquals(2, cart.getQuantity(42));
        assertEquals(200f, cart.getItems().get(0).getDelivery().getAmount(), 0.001f);
        assertEquals("USD", cart.getTotal()[0]);
        assertEquals(400f, (Float) cart.getTotal()[1], 0.001f);

        // A category refresh keeps the cart, and its product shows the refreshed category.
        database.saveCategories(categories("Spirits"));
        assertEquals("Spirits", cart.getItems().get(0).getTax().getName());
        assertEquals(2, cart.getCount());
        // With true, the JSON lists only id and quantity for each cart line.
        assertEquals(new JSONArray("[{\"id\":42,\"quantity\":2}]").toString(), cart.toJson(true));

        // clear zeroes the count and removes the product row as well.
        cart.clear();
        assertEquals(0, cart.getCount());
        assertFalse(database.rowExists("products", "42", "product_id"));
    }
}
