/*
 * Acts as a single app-wide front to AlsatixDatabase and holds no cart data in memory. Every read
 * goes straight to the database. Every change writes to the database first and then calls update,
 * so observers reading the cart when notified already see the new state. The instance is created
 * lazily under a lock, from the application context.
 */
package app.order.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Observable;

import app.delivery.AlsatixDatabase;

/**
 * The shopping cart, kept in AlsatixDatabase's cart tables. Observers hear of every change made
 * through it.
 */
public class Cart extends Observable {

    private static Cart instance;
    private final AlsatixDatabase database;

    private Cart(Context context) {
        database = AlsatixDatabase.getInstance(context);
    }

    public static synchronized Cart getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the long-lived singleton never holds on to the
            // activity that first asked for it.
            instance = new Cart(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Adds one unit and returns the product's new quantity.
     */
    public int addItem(Item item) {
        int quantity = database.addToCart(item);
        // Notifies only after the write, so an observer that reads back the quantity gets the new
        // value.
        update();
        return quantity;
    }

    /**
     * Removes one unit; the last unit takes the product out of the cart.
     */
    public void removeItem(int productId) {
        database.removeOneFromCart(productId);
        update();
    }

    public int getQuantity(int productId) {
        return database.getCartQuantity(productId);
    }

    /**
     * Total units in the cart.
     */
    public int getCount() {
        return database.getTotalQuantity();
    }

    /**
     * {currency, amount} as {String, Float}.
     */
    public Object[] getTotal() {
        return database.getCartTotal();
    }

    /**
     * The annotation only silences an unchecked-conversion warning on the returned list.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<Item> getItems() {
        return database.getCartProducts();
    }

    /**
     * The cart as a JSON array string; reduced entries hold only id and quantity.
     */
    public String toJson(boolean reduced) {
        return database.getCartProductsJson(reduced);
    }

    /**
     * Empties the cart: deleting the products deletes their prices and cart rows with them.
     */
    public void clear() {
        database.clearTable("products");
        update();
    }

    /**
     * The cart keeps nothing in memory, so reloading it is having its observers read it again from
     * the database (after the country changed).
     */
    public void reload() {
        update();
    }

    /**
     * Tells the observers to show the cart again, for example after the currency changed.
     */
    public void update() {
        // java.util.Observable notifies nothing unless setChanged was called first, and it clears
        // that flag again after notifying.
        setChanged();
        notifyObservers();
    }
}
