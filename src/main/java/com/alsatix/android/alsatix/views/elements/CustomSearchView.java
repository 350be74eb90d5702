/*
 * Has only the context constructor, so it is built in code rather than inflated with attributes.
 * The host screen reaches it through a separate setActivity call.
 */
package com.alsatix.android.alsatix.views.elements;

import android.content.Context;
import android.support.v7.widget.SearchView;

import com.alsatix.android.alsatix.activities.BaseActivity;

/**
 * The toolbar search box (the menus' action view class). It is told which screen hosts it; the
 * code shows no further use of that screen.
 */
public class CustomSearchView extends SearchView {

    BaseActivity activity;

    public CustomSearchView(Context context) {
        super(context);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }
}
