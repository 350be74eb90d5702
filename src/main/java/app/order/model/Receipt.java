/*
 * A Parcelable holding a past order's gift details. It has an int id stored as type, a nested
 * Order listing, four strings, a currency and a double total. writeToParcel writes the fields in
 * declaration order, and the parcel constructor reads them back in that same order. The nested
 * Order goes through writeParcelable, so a null listing survives the round trip. getId exposes the
 * type field.
 */
package app.order.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The gift details of a past order as OrdersFetchHandler fills them: type = their id, title =
 * recipient name, description = recipient mobile number, message = front label, status = back
 * label, with the gift listing (order), its currency and amount (total).
 */
public class Receipt implements Parcelable {

    /**
     * Holds the details' id; read back through getId, not a getType method.
     */
    private int type;
    private Order order;
    private String title;
    private String description;
    private String message;
    private String status;
    private String currency;
    /**
     * A double, read and written with readDouble and writeDouble.
     */
    private double total;

    public Receipt() {
    }

    /**
     * Mirrors writeToParcel exactly: int, Order, five strings, then the double total.
     */
    protected Receipt(Parcel in) {
        type = in.readInt();
        // The Order class loader lets Parcel find Order's CREATOR; a listing written as null reads
        // back as null.
        order = in.readParcelable(Order.class.getClassLoader());
        title = in.readString();
        description = in.readString();
        message = in.readString();
        status = in.readString();
        currency = in.readString();
        total = in.readDouble();
    }

    /**
     * Returns the type field, which holds the id.
     */
    public int getId() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelable(order, flags);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(message);
        dest.writeString(status);
        dest.writeString(currency);
        dest.writeDouble(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Receipt> CREATOR = new Creator<Receipt>() {
        @Override
        public Receipt createFromParcel(Parcel in) {
            return new Receipt(in);
        }

        @Override
        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };
}
