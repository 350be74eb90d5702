/*
 * Connects a RatingDialog to its layout: the constructor looks up five required views in the
 * source view, stores them in the dialog's fields, and wires the close view to a
 * RatingCloseListener. unbind undoes this once, clearing those fields and the close listener so
 * the dialog no longer holds the views.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.ButtonGroup;
import com.alsatix.android.alsatix.views.elements.CustomFontEditText;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;

public class RatingDialog_ViewBinding implements Unbinder {
    private RatingDialog target;

    private View closeView;

    public RatingDialog_ViewBinding(RatingDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name when an id is missing or the
        // view has another type, so a broken layout fails at bind time.
        target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", CustomFontTextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
        target.form = Utils.findRequiredViewAsType(source, R.id.form_inputs, "field 'form'", LinearLayout.class);
        target.commentInput = Utils.findRequiredViewAsType(source, R.id.comment, "field 'commentInput'", CustomFontEditText.class);
        target.buttonGroup = Utils.findRequiredViewAsType(source, R.id.button_group, "field 'buttonGroup'", ButtonGroup.class);

        closeView = Utils.findRequiredView(source, R.id.close, "method 'close'");
        closeView.setOnClickListener(new RatingCloseListener(this, target));
    }

    @Override
    public void unbind() {
        RatingDialog target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.label = null;
        target.ratingBar = null;
        target.form = null;
        target.commentInput = null;
        target.buttonGroup = null;

        // Removing the listener drops the RatingCloseListener, which refers to both this binding
        // and the dialog.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
