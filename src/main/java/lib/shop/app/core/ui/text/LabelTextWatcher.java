/*
 * Adds a remaining-length counter to the form watcher: after each edit the superclass handling
 * runs first, then the counter shows max minus the current length.
 */
package lib.shop.app.core.ui.text;

import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;

import app.common.core.lib.form.watcher.FormTextWatcher;

import com.alsatix.android.alsatix.views.elements.CustomFontTextView;

import java.util.HashMap;

/**
 * A FormTextWatcher for a label field that also shows in counter how many of its max characters
 * are left.
 */
public class LabelTextWatcher extends FormTextWatcher {

    final CustomFontTextView counter;
    final int max;

    public LabelTextWatcher(LinearLayout form, View input, HashMap<Integer, CustomFontTextView> errors,
                            CustomFontTextView counter, int max) {
        super(form, input, errors);
        this.counter = counter;
        this.max = max;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // With max 30 and 12 characters typed it shows 18; text past max shows a negative figure,
        // such as -2 at 32 characters.
        counter.setText(String.valueOf(max - s.length()));
    }
}
