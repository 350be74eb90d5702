/*
 * A Parcelable category with an id, name, description, image and priority. The parcel constructor
 * reads in the order writeToParcel writes (id, name, description, image, priority), and CREATOR
 * rebuilds it when an Item is unparcelled with its category. New categories start empty and are
 * filled through the setters.
 */
package app.order.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product category; an Item carries its category as its tax.
 */
public class Category implements Parcelable {

    private int id;
    private String name;
    private String description;
    private String image;
    private int priority;

    public Category() {
    }

    /**
     * Must read in the exact order of writeToParcel; a mismatch shifts values between fields, or
     * misreads ints as strings.
     */
    protected Category(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        image = in.readString();
        priority = in.readInt();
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeInt(priority);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.readParcelable finds this field by reflection, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
