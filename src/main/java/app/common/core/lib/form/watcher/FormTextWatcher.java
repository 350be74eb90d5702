/*
 * Watches one input and, after each change to its text, removes that input's entry from the error
 * map and removes the error view from the form layout. The map is keyed by view id and shared by
 * reference, so the removal is seen by every holder of that map.
 */
package app.common.core.lib.form.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.alsatix.android.alsatix.views.elements.CustomFontTextView;

import java.util.HashMap;

/**
 * Once the user edits a field, removes the inline error that UiHelper.addErrorView put under it
 * (kept in errors by the field's id) from the form.
 */
public class FormTextWatcher implements TextWatcher {

    final LinearLayout form;
    final View input;
    final HashMap<Integer, CustomFontTextView> errors;

    public FormTextWatcher(LinearLayout form, View input, HashMap<Integer, CustomFontTextView> errors) {
        this.form = form;
        this.input = input;
        this.errors = errors;
    }

    /**
     * Only afterTextChanged acts; TextWatcher requires the other two callbacks.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // remove returns null when no error is recorded, so edits after the first do nothing;
        // inputs without an id all share the View.NO_ID key.
        CustomFontTextView errorView = errors.remove(input.getId());
        if (errorView != null) {
            form.removeView(errorView);
        }
    }
}
