/*
 * A Parcelable gift made of the listing (order) and three strings. toDetailsJson turns it, with
 * the recipient's name and number, into the JSON detail string sent with an order. It takes the
 * listing id from the order. The parcel layout is order, message, status, image, in that order on
 * both sides.
 */
package app.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * A gift to order: the engraved gift listing with its front label (message), back label
 * (status) and photo (image).
 */
public class GiftItem implements Parcelable {

    private Order order;
    private String message;
    private String status;
    private String image;

    public GiftItem() {
    }

    /**
     * Read order matches writeToParcel; the Order class loader lets Parcel find Order's CREATOR.
     */
    protected GiftItem(Parcel in) {
        order = in.readParcelable(Order.class.getClassLoader());
        message = in.readString();
        status = in.readString();
        image = in.readString();
    }

    /**
     * Returns the listing stored by setOrder.
     */
    public Order getEngraving() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** The engraving photo, a Base64 JPEG; null when none was chosen. */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The gift details sent with the order, named as the order listing returns them.
     */
    public String toDetailsJson(String recipientName, String recipientMobileNumber) {
        // A HashMap, so key order in the JSON text is not fixed; readers must look values up by
        // key.
        HashMap<String, Object> details = new HashMap<>();
        // setOrder must have been called first, since this reads the listing id from order.
        details.put("gift_id", order.getType());
        details.put("recipient_name", recipientName);
        details.put("recipient_mobile_number", recipientMobileNumber);
        details.put("front_label", message);
        details.put("back_label", status);
        // Leaves the key out entirely when no photo was chosen, instead of sending it empty.
        if (image != null) {
            details.put("image", image);
        }
        return new JSONObject(details).toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(order, flags);
        dest.writeString(message);
        dest.writeString(status);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GiftItem> CREATOR = new Creator<GiftItem>() {
        @Override
        public GiftItem createFromParcel(Parcel in) {
            return new GiftItem(in);
        }

        @Override
        public GiftItem[] newArray(int size) {
            return new GiftItem[size];
        }
    };
}
