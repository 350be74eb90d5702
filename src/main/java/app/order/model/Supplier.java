/*
 * An immutable wrapper around one supplier id. It is parcelled as a single int, so a supplier can
 * be passed between screens and its id put into an order.
 */
package app.order.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The supplier chosen for a delivery location; the order names it by id.
 */
public class Supplier implements Parcelable {

    /**
     * Final; set only by one of the two constructors.
     */
    private final int id;

    public Supplier(int id) {
        this.id = id;
    }

    /**
     * Reads the single int that writeToParcel writes.
     */
    protected Supplier(Parcel in) {
        id = in.readInt();
    }

    public int getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Supplier> CREATOR = new Creator<Supplier>() {
        @Override
        public Supplier createFromParcel(Parcel in) {
            return new Supplier(in);
        }

        @Override
        public Supplier[] newArray(int size) {
            return new Supplier[size];
        }
    };
}
