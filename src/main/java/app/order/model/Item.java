/*
 * A Parcelable product holding scalar fields plus a nested Category, SalePrice and DefaultPrice.
 * writeToParcel writes them in declaration order, and the parcel constructor reads them back in
 * that same order. Each nested object is written with writeParcelable, so a null nested value
 * survives the round trip. isOrdered reports the taxable flag, so the same class serves as both a
 * catalogue product and an order line.
 */
package app.order.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product. The parsers and AlsatixDatabase fill it as: description = image URL, sku = text
 * description, quantity = size, price = pack size, tax = category, delivery = sale price,
 * coupon = default price. An order's line item also holds the ordered count as its weight and is
 * marked taxable, which shows it as ordered.
 */
public class Item implements Parcelable {

    private int itemId;
    private String name;
    private String description;
    private String sku;
    private int quantity;
    private String unit;
    private int price;
    private Category tax;
    private SalePrice delivery;
    private DefaultPrice coupon;
    /**
     * 0 unless set; only order lines fill it.
     */
    private int weight;
    /**
     * Defaults to false, so a new Item is not shown as ordered until setTaxable(true).
     */
    private boolean taxable;

    public Item() {
    }

    /**
     * Reads exactly in writeToParcel's order: ints and strings, the three nested objects, then
     * weight and the flag byte. Adding a field means adding it at the same place on both sides.
     */
    protected Item(Parcel in) {
        itemId = in.readInt();
        name = in.readString();
        description = in.readString();
        sku = in.readString();
        quantity = in.readInt();
        unit = in.readString();
        price = in.readInt();
        // The class loader lets Parcel find Category's class and CREATOR when the parcel is read
        // outside the original context.
        tax = in.readParcelable(Category.class.getClassLoader());
        // The class name written with the object decides what comes back, so the stored subtype is
        // kept.
        delivery = in.readParcelable(SalePrice.class.getClassLoader());
        coupon = in.readParcelable(DefaultPrice.class.getClassLoader());
        weight = in.readInt();
        // Any nonzero byte reads as true.
        taxable = in.readByte() != 0;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public Category getTax() {
        return tax;
    }

    public void setTax(Category tax) {
        this.tax = tax;
    }

    public SalePrice getDelivery() {
        return delivery;
    }

    public void setDelivery(SalePrice delivery) {
        this.delivery = delivery;
    }

    public DefaultPrice getCoupon() {
        return coupon;
    }

    public void setCoupon(DefaultPrice coupon) {
        this.coupon = coupon;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Returns the taxable flag set on order lines.
     */
    public boolean isOrdered() {
        return taxable;
    }

    public void setTaxable(boolean taxable) {
        this.taxable = taxable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(sku);
        dest.writeInt(quantity);
        dest.writeString(unit);
        dest.writeInt(price);
        // writeParcelable writes the class name followed by the object's data, or a null marker,
        // which readParcelable expects.
        dest.writeParcelable(tax, flags);
        dest.writeParcelable(delivery, flags);
        dest.writeParcelable(coupon, flags);
        dest.writeInt(weight);
        // The boolean is packed into one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (taxable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
