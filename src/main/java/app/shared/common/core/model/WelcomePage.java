/*
 * Lists the welcome slides as enum constants, each pairing a title string resource id with a
 * detail string resource id. Declaration order is the order that values() and ordinal() give.
 */
package app.shared.common.core.model;

import com.alsatix.android.alsatix.R;

/**
 * The slides of the welcome pager, in order: a title and a detail text each.
 */
public enum WelcomePage {
    DRINKS(R.string.welcome_title_drinks, R.string.welcome_detail_drinks),
    GIFTING(R.string.welcome_title_gifting, R.string.welcome_detail_gifting),
    DELIVERY(R.string.welcome_title_delivery, R.string.welcome_detail_delivery);

    private final int title;
    private final int detail;

    WelcomePage(int title, int detail) {
        this.title = title;
        this.detail = detail;
    }

    public int getTitle() {
        return title;
    }

    public int getDetail() {
        return detail;
    }
}
