/*
 * A Parcelable price made of an id, a currency code and a float amount, written and read in that
 * order. DefaultPrice extends it and reuses this layout through the protected parcel constructor,
 * so any change here also changes how DefaultPrice is parcelled.
 */
package app.order.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product's price in one currency (an Item's delivery price).
 */
public class SalePrice implements Parcelable {

    private int id;
    private String currency;
    /**
     * A float keeps about seven significant digits; for example, 123456.78 is stored as
     * 123456.78125.
     */
    private float amount;

    public SalePrice() {
    }

    /**
     * Protected so DefaultPrice(Parcel) can read the shared fields through super(in).
     */
    protected SalePrice(Parcel in) {
        id = in.readInt();
        currency = in.readString();
        amount = in.readFloat();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(currency);
        dest.writeFloat(amount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SalePrice> CREATOR = new Creator<SalePrice>() {
        @Override
        public SalePrice createFromParcel(Parcel in) {
            return new SalePrice(in);
        }

        @Override
        public SalePrice[] newArray(int size) {
            return new SalePrice[size];
        }
    };
}
