/*
 * A Parcelable value object holding a brand's id, name, image value and color. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them (id, name, image,
 * color), and CREATOR lets Order rebuild its nested store from a parcel.
 */
package app.order.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The brand (store) of a gift listing. The "image" value of the listing's brand names the brand
 * in its logo URL, read as the slug.
 */
public class Brand implements Parcelable {

    private int id;
    private String name;
    private String image;
    private String color;

    public Brand() {
    }

    /**
     * The read order must match writeToParcel; swapping two strings on one side silently puts each
     * value in the other's field.
     */
    protected Brand(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
        color = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * There is no separate slug field; this returns the stored image value.
     */
    public String getSlug() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(color);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<Brand> CREATOR = new Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel in) {
            return new Brand(in);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };
}
