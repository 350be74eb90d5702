/*
 * Carries one welcome-flow page, its type string and its layout resource id, between Android
 * components as a Parcelable. writeToParcel writes the type and then the layout id, and the Parcel
 * constructor reads them back in that same order. CREATOR calls that constructor when Android
 * rebuilds the object, so the two methods must stay in step or the fields come back corrupt.
 */
package app.shared.common.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A page of the welcome flow for FlowPageFragment: its form type ("delivery.alsatix.form.WELCOME"
 * or "...INVITE_FRIENDS") and its layout.
 */
public class FlowPage implements Parcelable {

    private final String type;
    private final int layoutRes;

    public FlowPage(String type, int layoutRes) {
        this.type = type;
        this.layoutRes = layoutRes;
    }

    protected FlowPage(Parcel in) {
        type = in.readString();
        layoutRes = in.readInt();
    }

    public String getType() {
        return type;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(layoutRes);
    }

    @Override
    public int describeContents() {
        // Zero, because nothing written here needs special marshalling such as a file descriptor.
        return 0;
    }

    public static final Creator<FlowPage> CREATOR = new Creator<FlowPage>() {
        @Override
        public FlowPage createFromParcel(Parcel in) {
            return new FlowPage(in);
        }

        @Override
        public FlowPage[] newArray(int size) {
            return new FlowPage[size];
        }
    };
}
