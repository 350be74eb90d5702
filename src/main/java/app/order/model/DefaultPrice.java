/*
 * Adds no fields and reuses SalePrice's parcel layout through super(in). Its own CREATOR makes an
 * unparcelled object come back as a DefaultPrice, which Item's coupon field needs.
 */
package app.order.model;

import android.os.Parcel;

/**
 * A product's regular price (an Item's coupon), shown struck through above a lower sale price.
 */
public class DefaultPrice extends SalePrice {

    public DefaultPrice() {
    }

    protected DefaultPrice(Parcel in) {
        super(in);
    }

    /**
     * Without this, the inherited SalePrice CREATOR would be found and would build a SalePrice
     * instead.
     */
    public static final Creator<DefaultPrice> CREATOR = new Creator<DefaultPrice>() {
        @Override
        public DefaultPrice createFromParcel(Parcel in) {
            return new DefaultPrice(in);
        }

        @Override
        public DefaultPrice[] newArray(int size) {
            return new DefaultPrice[size];
        }
    };
}
