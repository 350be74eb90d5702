/*
 * A Parcelable gift listing holding an int id, a nested Brand and Item, three strings and a double
 * amount. writeToParcel writes these in declaration order, and the parcel constructor reads them
 * in that same order. Nested values go through writeParcelable and readParcelable, each with its
 * own class loader, so either may be null. GiftItem and Receipt carry an Order, and GiftItem sends
 * getType as the gift id of an order.
 */
package app.order.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gift listing as AppUtils.parseProductListing fills it: type = listing id, code = card label,
 * notes = listing type ("basket" or an engraving), reference = currency and amount = the price per
 * bottle, with its brand (store) and product (item).
 */
public class Order implements Parcelable {

    /**
     * The listing id that GiftItem.toDetailsJson sends as gift_id.
     */
    private int type;
    private Brand store;
    private Item item;
    private String code;
    private String notes;
    private String reference;
    /**
     * A double, while the product prices in SalePrice are floats; no conversion between them
     * happens here.
     */
    private double amount;

    public Order() {
    }

    /**
     * Must mirror writeToParcel's order: int, Brand, Item, three strings, then a double.
     */
    protected Order(Parcel in) {
        type = in.readInt();
        // The class loaders let Parcel find the Brand and Item CREATORs when the parcel is read.
        store = in.readParcelable(Brand.class.getClassLoader());
        item = in.readParcelable(Item.class.getClassLoader());
        code = in.readString();
        notes = in.readString();
        reference = in.readString();
        amount = in.readDouble();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Brand getStore() {
        return store;
    }

    public void setStore(Brand store) {
        this.store = store;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelable(store, flags);
        dest.writeParcelable(item, flags);
        dest.writeString(code);
        dest.writeString(notes);
        dest.writeString(reference);
        // Written last as a double; the read side must read it last as a double too, or the values
        // shift.
        dest.writeDouble(amount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
