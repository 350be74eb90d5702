/*
 * Dialog that cannot be cancelled, showing a circular progress animation and an optional message.
 * The message may be set before or after onCreate: it is stored, and applied to the text view once
 * that view is bound. The animation starts on show and stops on dismiss or cancel.
 */
package com.alsatix.android.alsatix.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;
import com.rey.material.widget.ProgressView;

public class ProgressDialog extends Dialog {

  ProgressView mProgressView;
  CustomFontTextView mMessageView;
  String message;

  public ProgressDialog(Activity activity) {
    super(activity, R.style.base_dialog);
    // Back presses and touches outside do not close it; only code can.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  public void setMessageResId(int messageResId) {
    setMessage(getContext().getString(messageResId));
  }

  @Override
  public void cancel() {
    // The null check covers cancel or dismiss before onCreate has bound the views.
    if (mProgressView != null) {
      mProgressView.stop();
    }
    super.cancel();
  }

  @Override
  public void dismiss() {
    if (mProgressView != null) {
      mProgressView.stop();
    }
    super.dismiss();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_progress);
    ButterKnife.bind(this);
    mProgressView.applyStyle(R.style.ThemeInColorCircularProgressView);
    // Applies a message set before the views existed.
    if (message != null) {
      mMessageView.setText(message);
    }
  }

  @Override
  public void show() {
    super.show();
    if (mProgressView != null) {
      mProgressView.start();
    }
  }

  public void setMessage(String message) {
    this.message = message;
    if (mMessageView != null) {
      mMessageView.setText(message);
    }
  }
}
