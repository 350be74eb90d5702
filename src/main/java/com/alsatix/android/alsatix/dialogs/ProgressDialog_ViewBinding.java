/*
 * Generated ButterKnife binding that assigns ProgressDialog's progress view and message view from
 * source, throwing if either is missing or of the wrong type; unbind nulls both fields and throws
 * if it is called twice.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;
import com.rey.material.widget.ProgressView;

public class ProgressDialog_ViewBinding implements Unbinder {
  private ProgressDialog target;

  public ProgressDialog_ViewBinding(ProgressDialog target, View source) {
    this.target = target;

    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_pv_circular_inout_colors, "field 'mProgressView'", ProgressView.class);
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageView'", CustomFontTextView.class);
  }

  @Override
  public void unbind() {
    ProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressView = null;
    target.mMessageView = null;
  }
}
