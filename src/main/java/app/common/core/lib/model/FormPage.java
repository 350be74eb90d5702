/*
 * An immutable pair of a form id and a layout resource id that can travel in a Bundle or Intent as
 * a Parcelable. writeToParcel writes the string and then the int, and the Parcel constructor reads
 * them back in that same order. A field added to one side must be added to the other at the same
 * position.
 */
package app.common.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A form of the sign-in flow for FormFragment: its form id ("delivery.alsatix.form.LOG_IN",
 * "...MOBILE", "...VERIFY_MOBILE", "...PROFILE", "...RESET_PASSWORD") and its layout.
 */
public class FormPage implements Parcelable {

    private final String formId;
    private final int layoutId;

    public FormPage(String formId, int layoutId) {
        this.formId = formId;
        this.layoutId = layoutId;
    }

    protected FormPage(Parcel in) {
        formId = in.readString();
        layoutId = in.readInt();
    }

    public String getFormId() {
        return formId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(formId);
        dest.writeInt(layoutId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so the flags are 0.
        return 0;
    }

    /**
     * Android finds this field by name when it unparcels the object, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<FormPage> CREATOR = new Creator<FormPage>() {
        @Override
        public FormPage createFromParcel(Parcel in) {
            return new FormPage(in);
        }

        @Override
        public FormPage[] newArray(int size) {
            return new FormPage[size];
        }
    };
}
