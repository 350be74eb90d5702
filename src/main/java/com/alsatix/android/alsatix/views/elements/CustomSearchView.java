package com.alsatix.android.alsatix.views.elements;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;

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

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }
}
