/*
 * Keeps a local SQLite copy of product categories and of the shopping cart, together with each
 * cart product's row, sale price and default price. One instance from getInstance holds a readable
 * and a writable handle, opened when it is built, and every method runs its SQL through them.
 * Adding to the cart either inserts the product, its two prices and a cart row, or raises the
 * stored quantity. Removal deletes the product row and relies on ON DELETE CASCADE, which onOpen
 * switches on, to clear the rest. Read methods turn cart joins into Item objects, JSON text, a
 * money total or an item count.
 */
package app.delivery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.order.model.Category;
import app.order.model.DefaultPrice;
import app.order.model.Item;
import app.order.model.SalePrice;

public class AlsatixDatabase extends SQLiteOpenHelper {

    private static final String logTag = AlsatixDatabase.class.getSimpleName();
    /**
     * Single shared helper, so the whole app works through one pair of database handles.
     */
    private static AlsatixDatabase instance;
    /**
     * Field initializers run after the super constructor, so the helper already has its file name
     * and version here. Opening the file runs onCreate or onUpgrade as needed, then onOpen, before
     * any method below can use these handles.
     */
    private SQLiteDatabase readableDb = getReadableDatabase();
    private SQLiteDatabase writableDb = getWritableDatabase();

    private AlsatixDatabase(Context context){
        // File "alsatix", schema version 3. Raising the version runs onUpgrade, which drops every
        // table, including the cart.
        super(context, "alsatix", null, 3);
    }

    /**
     * synchronized keeps two threads from each building a helper. The application context is
     * stored instead of the caller's, so an Activity passed in is not held for the life of the
     * singleton.
     */
    public static synchronized AlsatixDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AlsatixDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the quantity left after taking one away, which is 0 when the product is removed or
     * was never in the cart.
     */
    public int removeOneFromCart(int productId) {
        return decrementCartQuantity(productId, false);
    }

    /**
     * Highest category_priority comes first. On an empty table moveToFirst fails, isAfterLast is
     * already true, and an empty list is returned.
     */
    public ArrayList<Category> getCategories() {
        String query = "SELECT * FROM categories ORDER BY category_priority DESC";
        ArrayList<Category> categories = new ArrayList<>();
        Cursor cursor = readableDb.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Category category = new Category();
            category.setId(cursor.getInt(cursor.getColumnIndex("category_id")));
            category.setName(cursor.getString(cursor.getColumnIndex("category_name")));
            category.setDescription(cursor.getString(cursor.getColumnIndex("category_description")));
            category.setImage(cursor.getString(cursor.getColumnIndex("category_image")));
            category.setPriority(cursor.getInt(cursor.getColumnIndex("category_priority")));
            categories.add(category);
            cursor.moveToNext();
        }
        cursor.close();

        return categories;
    }

    /**
     * Returns {currency, amount} as {String, Float}. The amount is the sum of sale price times
     * quantity over cart rows that have a sale price row. Example: 2 at 150 plus 1 at 80 gives
     * 380. The currency is the first row's, or KES for an empty cart.
     */
    public Object[] getCartTotal() {
        String currency = "KES";
        float amount = 0f;
        String sql = "SELECT b.sale_price_currency, b.sale_price_amount, a.cart_quantity"
                + " FROM cart a"
                + " INNER JOIN sale_prices b ON b.sale_price_product_id = a.cart_product_id";

        Cursor cursor = readableDb.rawQuery(sql, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            if (cursor.isFirst()) {
                currency = cursor.getString(cursor.getColumnIndex("sale_price_currency"));
            }
            amount = amount + (cursor.getFloat(cursor.getColumnIndex("sale_price_amount")) * cursor.getInt(cursor.getColumnIndex("cart_quantity")));
            cursor.moveToNext();
        }

        cursor.close();
        Object[] total = new Object[]{currency, amount};

        return total;
    }

    /**
     * Closes the helper and both handles when the object is finalized. The isOpen checks skip a
     * handle that an earlier close in this method has already shut.
     */
    @Override
    protected void finalize() throws Throwable {
        if (instance != null) {
            instance.close();
        }
        if (readableDb != null && readableDb.isOpen()) {
            readableDb.close();
        }
        if (writableDb != null && writableDb.isOpen()) {
            writableDb.close();
        }
        super.finalize();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // categories.category_id holds the server id, so saveCategories can replace a row by id.
        String CREATE_CATEGORIES_TABLE = "CREATE TABLE categories("
                + "category_id INTEGER PRIMARY KEY,category_name TEXT, "
                + "category_description TEXT, category_image"
                + " TEXT, category_priority INTEGER)";

        // The category reference has ON UPDATE CASCADE but no delete action, so with foreign keys
        // on, a category that a product still points to cannot be deleted. saveCategories works
        // around this by deleting only unreferenced categories.
        String CREATE_PRODUCTS_TABLE = "CREATE TABLE products("
                + "product_id INTEGER PRIMARY KEY,product_category_id INTEGER, "
                + "product_name TEXT, "
                + "product_image TEXT, "
                + "product_description TEXT, "
                + "product_size INTEGER, "
                + "product_unit TEXT, "
                + "product_pack INTEGER, "

                + " FOREIGN KEY (product_category_id) REFERENCES categories (category_id) "
                + " ON UPDATE CASCADE)";

        // Deleting a product removes its sale price rows through ON DELETE CASCADE;
        // decrementCartQuantity depends on this.
        String CREATE_SALEPRICES_TABLE = "CREATE TABLE sale_prices("
                + "sale_price_id INTEGER PRIMARY KEY,sale_price_product_id INTEGER, "
                + "sale_price_currency TEXT, "
                + "sale_price_amount REAL, "
                + "sale_price_country TEXT, "

                + " FOREIGN KEY (sale_price_product_id) REFERENCES products (product_id)"
                + " ON DELETE CASCADE)";

        String CREATE_DEFAULTPRICES_TABLE = "CREATE TABLE default_prices("
                + "default_price_id INTEGER PRIMARY KEY,default_price_product_id INTEGER, "
                + "default_price_currency TEXT, "
                + "default_price_amount REAL, "
                + "default_price_country TEXT, "

                + " FOREIGN KEY (default_price_product_id) REFERENCES products (product_id)"
                + " ON DELETE CASCADE)";

        // cart_id is an INTEGER PRIMARY KEY that addToCartWithQuantity never sets, so SQLite
        // assigns it. The product link is the real key for every cart lookup, and ON DELETE
        // CASCADE empties the cart row when its product is deleted.
        String CREATE_CART_TABLE = "CREATE TABLE cart("
                + "cart_id INTEGER PRIMARY KEY,cart_product_id INTEGER, "
                + "cart_quantity INTEGER DEFAULT 1, "

                + " FOREIGN KEY (cart_product_id) REFERENCES products (product_id)"
                + " ON DELETE CASCADE)";

        db.execSQL(CREATE_CATEGORIES_TABLE);
        db.execSQL(CREATE_PRODUCTS_TABLE);
        db.execSQL(CREATE_SALEPRICES_TABLE);
        db.execSQL(CREATE_DEFAULTPRICES_TABLE);
        db.execSQL(CREATE_CART_TABLE);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLite leaves foreign keys off on each new connection, so they are switched on here
        // every time the file is opened. Without this, none of the cascades fire and the
        // categories delete in saveCategories is not restricted.
        db.execSQL(String.format("PRAGMA foreign_keys = %s", "ON"));
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS categories");
        db.execSQL("DROP TABLE IF EXISTS products");
        db.execSQL("DROP TABLE IF EXISTS sale_prices");
        db.execSQL("DROP TABLE IF EXISTS default_prices");
        db.execSQL("DROP TABLE IF EXISTS cart");
        // Rebuilds the schema empty. Categories come back only when saveCategories runs again, and
        // the cart starts empty.
        onCreate(db);
    }

    /**
     * Rewrites a cart product's stored rows from the given Item while keeping its quantity.
     * Example: with 3 in the cart, the product row is deleted (cascading to its prices and cart
     * row) and then re-added with quantity 3. A product with quantity 0 is left alone.
     */
    public void resetCartItem(Item item) {
        int cartQuantity = getCartQuantity(item.getItemId());
        if (cartQuantity > 0) {
            // The delete must come first. Otherwise addToCartWithQuantity finds the existing cart
            // row and adds to it, turning 3 into 6 instead of rewriting the rows.
            decrementCartQuantity(item.getItemId(), true);
            addToCartWithQuantity(item, cartQuantity);
        }
    }

    /**
     * Replaces the categories with the array and returns them re-read in priority order. A category
     * that a stored product references is kept (the products foreign key has no delete action) and
     * rewritten when the array has it. A missing field throws JSONException part way through,
     * leaving the rows inserted before it in place.
     */
    public ArrayList<Category> saveCategories(JSONArray data) throws JSONException {
        writableDb.delete("categories", "category_id NOT IN (SELECT product_category_id FROM products)", null);
        for (int i = 0; i < data.length(); i++) {
            // The cast throws ClassCastException if an element of the array is not a JSON object.
            JSONObject json = (JSONObject) data.get(i);
            ContentValues values = new ContentValues();
            values.put("category_id", json.getInt("id"));
            values.put("category_name", json.getString("name"));
            values.put("category_description", json.getString("description"));
            values.put("category_image", json.getString("image"));
            values.put("category_priority", json.getInt("priority"));
            writableDb.insertWithOnConflict("categories", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // The list is read back from the table, so it also contains any kept categories that the
        // array did not include.
        return getCategories();
    }

    /**
     * Returns Item objects, one per cart row that has a sale price, a default price, a product and
     * a category row; the inner joins drop any cart row missing one of these.
     */
    public ArrayList getCartProducts() {
        String sql = "SELECT"
                + " c.product_id"
                + ", c.product_name"
                + ", c.product_description"
                + ", c.product_image"
                + ", c.product_size"
                + ", c.product_unit"
                + ", c.product_pack"
                + ", b.sale_price_id"
                + ", b.sale_price_currency"
                + ", b.sale_price_amount"
                + ", e.default_price_id"
                + ", e.default_price_currency"
                + ", e.default_price_amount"
                + ", a.cart_quantity"
                + ", d.category_id"
                + ", d.category_name"
                + ", d.category_description"
                + ", d.category_image"

                + " FROM cart a"
                + " INNER JOIN sale_prices b ON b.sale_price_product_id = a.cart_product_id"
                + " INNER JOIN default_prices e ON e.default_price_product_id = a.cart_product_id"
                + " INNER JOIN products c ON c.product_id = a.cart_product_id"
                + " INNER JOIN categories d ON d.category_id = c.product_category_id";

        ArrayList products = new ArrayList<>();
        Cursor cursor = readableDb.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Item product = new Item();
            product.setItemId(cursor.getInt(cursor.getColumnIndex("product_id")));
            product.setName(cursor.getString(cursor.getColumnIndex("product_name")));
            // Each column goes into the same Item field that addToCartWithQuantity reads it from.
            // product_image goes to description, product_description to sku, product_size to
            // quantity and product_pack to price, so a stored Item round-trips unchanged.
            product.setDescription(cursor.getString(cursor.getColumnIndex("product_image")));
            product.setSku(cursor.getString(cursor.getColumnIndex("product_description")));
            product.setQuantity(cursor.getInt(cursor.getColumnIndex("product_size")));
            product.setUnit(cursor.getString(cursor.getColumnIndex("product_unit")));
            product.setPrice(cursor.getInt(cursor.getColumnIndex("product_pack")));

            Category category = new Category();
            category.setId(cursor.getInt(cursor.getColumnIndex("category_id")));
            category.setName(cursor.getString(cursor.getColumnIndex("category_name")));
            category.setDescription(cursor.getString(cursor.getColumnIndex("category_description")));
            category.setImage(cursor.getString(cursor.getColumnIndex("category_image")));

            // The category travels in the Item through setTax, the sale price through setDelivery
            // and the default price through setCoupon. These match the getters that
            // addToCartWithQuantity reads.
            product.setTax(category);

            SalePrice salePrice = new SalePrice();
            salePrice.setId(cursor.getInt(cursor.getColumnIndex("sale_price_id")));
            salePrice.setCurrency(cursor.getString(cursor.getColumnIndex("sale_price_currency")));
            salePrice.setAmount(cursor.getFloat(cursor.getColumnIndex("sale_price_amount")));

            product.setDelivery(salePrice);

            DefaultPrice defaultPrice = new DefaultPrice();
            defaultPrice.setId(cursor.getInt(cursor.getColumnIndex("default_price_id")));
            defaultPrice.setCurrency(cursor.getString(cursor.getColumnIndex("default_price_currency")));
            defaultPrice.setAmount(cursor.getFloat(cursor.getColumnIndex("default_price_amount")));

            product.setCoupon(defaultPrice);
            products.add(product);

            cursor.moveToNext();
        }
        cursor.close();

        return products;
    }

    /**
     * Adds one unit and returns the new cart quantity for this product.
     */
    public int addToCart(Item product) {
        return addToCartWithQuantity(product, 1);
    }

    /**
     * Returns the product's cart quantity after the add. Example: a stored quantity of 2 plus 3
     * gives 5. A new product is stored with exactly the given quantity.
     */
    public int addToCartWithQuantity(Item product, int quantity) {
        int productId = product.getItemId();
        boolean productExists = rowExists("cart", String.valueOf(productId), "cart_product_id");
        if (productExists) {
            String sql = "SELECT cart_quantity FROM cart "
                    + "WHERE cart_product_id = " + product.getItemId();

            Cursor cursor = readableDb.rawQuery(sql, null);
            cursor.moveToFirst();
            // The existing quantity is taken from the row and the requested amount is added to it.
            // The product and price rows are left as they were, so changed prices in the Item are
            // not written here.
            quantity = cursor.getInt(cursor.getColumnIndex("cart_quantity")) + quantity;
            cursor.close();

            ContentValues cart_data = new ContentValues();
            cart_data.put("cart_quantity", quantity);
            writableDb.update("cart", cart_data, "cart_product_id = " + product.getItemId(), null);
            return quantity;
        }

        // The inserts run in this order because, with foreign keys on, the price and cart rows
        // reference product_id, and the product row references an existing category id from
        // getTax(). insert reports a failed constraint by returning -1 rather than throwing.
        ContentValues product_data = new ContentValues();
        product_data.put("product_id", product.getItemId());
        product_data.put("product_category_id", product.getTax().getId());
        product_data.put("product_name", product.getName());
        product_data.put("product_image", product.getDescription());
        product_data.put("product_description", product.getSku());
        product_data.put("product_size", product.getQuantity());
        product_data.put("product_unit", product.getUnit());
        product_data.put("product_pack", product.getPrice());
        writableDb.insert("products", null, product_data);

        SalePrice salePrice = product.getDelivery();
        ContentValues salePrice_data = new ContentValues();
        salePrice_data.put("sale_price_id", salePrice.getId());
        salePrice_data.put("sale_price_product_id", product.getItemId());
        salePrice_data.put("sale_price_currency", salePrice.getCurrency());
        salePrice_data.put("sale_price_amount", salePrice.getAmount());
        writableDb.insert("sale_prices", null, salePrice_data);

        DefaultPrice defaultPrice = product.getCoupon();
        ContentValues defaultPrice_data = new ContentValues();
        defaultPrice_data.put("default_price_id", defaultPrice.getId());
        defaultPrice_data.put("default_price_product_id", product.getItemId());
        defaultPrice_data.put("default_price_currency", defaultPrice.getCurrency());
        defaultPrice_data.put("default_price_amount", defaultPrice.getAmount());
        writableDb.insert("default_prices", null, defaultPrice_data);

        ContentValues cart_data = new ContentValues();
        cart_data.put("cart_product_id", product.getItemId());
        cart_data.put("cart_quantity", quantity);
        writableDb.insert("cart", null, cart_data);

        return quantity;
    }

    /**
     * Returns the quantity left in the cart. It is 0 when the product was removed entirely or had
     * no cart row.
     */
    public int decrementCartQuantity(int productId, boolean removeAll) {
        int quantity = 0;
        boolean productExists = rowExists("cart", String.valueOf(productId), "cart_product_id");
        if (productExists) {
            String cartSql = "SELECT cart_quantity FROM cart"
                    + " WHERE cart_product_id = " + productId;

            Cursor cursor = readableDb.rawQuery(cartSql, null);
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {

                quantity = cursor.getInt(cursor.getColumnIndex("cart_quantity"));

                // A single unit, or removeAll, removes the product completely instead of going
                // down to a zero-quantity row.
                if (quantity == 1 || removeAll) {
                    // Delete product row, will delete all the cart row
                    // Because of 'on delete' cascade constraint
                    writableDb.delete("products", "product_id = " + productId, null);
                    quantity = 0;
                } else {
                    // Example: a quantity of 3 becomes 2, which is written back and returned.
                    quantity -= 1;
                    ContentValues values = new ContentValues();
                    values.put("cart_quantity", quantity);
                    writableDb.update("cart", values, "cart_product_id = " + productId, null);
                }

            }
            cursor.close();

        }
        return quantity;
    }

    /**
     * Returns a JSON array as text. With doReduced set, each element holds only id and quantity.
     * Otherwise it also holds the product fields plus nested category and salePrice objects. An
     * empty cart gives "[]".
     */
    public String getCartProductsJson(boolean doReduced) {
        JSONArray jsonArray = new JSONArray();
        // Unlike getCartProducts, this query does not join default_prices, so a cart product
        // without a default price still appears.
        String sql = "SELECT"
                + " c.product_id"
                + ", c.product_name"
                + ", c.product_description"
                + ", c.product_image"
                + ", c.product_size"
                + ", c.product_unit"
                + ", c.product_pack"
                + ", b.sale_price_id"
                + ", b.sale_price_currency"
                + ", b.sale_price_amount"
                + ", a.cart_quantity"
                + ", d.category_id"
                + ", d.category_name"
                + ", d.category_description"
                + ", d.category_image"

                + " FROM cart a"
                + " INNER JOIN sale_prices b ON b.sale_price_product_id = a.cart_product_id"
                + " INNER JOIN products c ON c.product_id = a.cart_product_id"
                + " INNER JOIN categories d ON d.category_id = c.product_category_id";

        Cursor cursor = readableDb.rawQuery(sql, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            try {
                JSONObject productData = new JSONObject();
                productData.put("id", cursor.getInt(cursor.getColumnIndex("product_id")));
                // Keys are added in the order written here, and the reduced form skips every
                // product, category and sale price key.
                if (!doReduced) {
                    productData.put("name", cursor.getString(cursor.getColumnIndex("product_name")));
                    productData.put("image", cursor.getString(cursor.getColumnIndex("product_image")));
                    productData.put("description", cursor.getString(cursor.getColumnIndex("product_description")));
                    productData.put("size", cursor.getInt(cursor.getColumnIndex("product_size")));
                    productData.put("unit", cursor.getString(cursor.getColumnIndex("product_unit")));
                    productData.put("pack", cursor.getInt(cursor.getColumnIndex("product_pack")));

                    JSONObject categoryData = new JSONObject();
                    categoryData.put("id", cursor.getInt(cursor.getColumnIndex("category_id")));
                    categoryData.put("name", cursor.getString(cursor.getColumnIndex("category_name")));
                    categoryData.put("description", cursor.getString(cursor.getColumnIndex("category_description")));
                    categoryData.put("image", cursor.getString(cursor.getColumnIndex("category_image")));
                    productData.put("category", categoryData);

                    JSONObject salePriceData = new JSONObject();
                    salePriceData.put("id", cursor.getInt(cursor.getColumnIndex("sale_price_id")));
                    salePriceData.put("currency", cursor.getString(cursor.getColumnIndex("sale_price_currency")));
                    salePriceData.put("amount", cursor.getFloat(cursor.getColumnIndex("sale_price_amount")));
                    productData.put("salePrice", salePriceData);
                }
                productData.put("quantity", cursor.getInt(cursor.getColumnIndex("cart_quantity")));

                jsonArray.put(productData);
            } catch (JSONException e) {
                // A row whose values JSONObject rejects, such as a NaN amount, is logged and left
                // out. The loop then moves on to the remaining rows.
                Crashlytics.log(Log.ERROR, logTag, "getCartProductsJsonString JSONException");
                Crashlytics.logException(e);
            }
            cursor.moveToNext();
        }
        cursor.close();

        return jsonArray.toString();
    }

    /**
     * Returns 0 when the product has no cart row.
     */
    public int getCartQuantity(int productId) {
        String cartSql = "SELECT cart_quantity FROM cart"
                + " WHERE cart_product_id = " + productId;

        Cursor cursor = readableDb.rawQuery(cartSql, null);
        cursor.moveToFirst();
        int quantity = 0;
        if (cursor.getCount() > 0) {
            quantity = cursor.getInt(cursor.getColumnIndex("cart_quantity"));
        }
        cursor.close();

        return quantity;
    }

    /**
     * Deletes every row of the named table. Clearing products also empties sale_prices,
     * default_prices and cart through the cascades.
     */
    public void clearTable(String tableName) {
        writableDb.delete(tableName, null, null);
    }

    /**
     * Sums the quantities of all cart rows without any join. Example: rows of 2 and 3 give 5, even
     * for rows whose product has no price row.
     */
    public int getTotalQuantity() {
        String sql = "SELECT cart_quantity FROM cart";

        int quantity = 0;
        Cursor cursor = readableDb.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            quantity = quantity + cursor.getInt(cursor.getColumnIndex("cart_quantity"));
            cursor.moveToNext();
        }
        cursor.close();

        return quantity;
    }

    /**
     * Returns true when at least one row of the table has the value in the column. The table and
     * column names are concatenated into the SQL; this class passes cart and cart_product_id.
     */
    public boolean rowExists(String table, String rowId, String column) {
        // The value is bound as an argument instead of being spliced into the SQL
        String query = "SELECT * FROM " + table + " WHERE " + column + " = ?";
        Cursor cursor = readableDb.rawQuery(query, new String[]{String.valueOf(rowId)});
        int count = cursor.getCount();
        cursor.close();

        return count > 0;
    }
}
