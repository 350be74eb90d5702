/*
 * Treats the keyboard's Go action as a tap on the form's continue button, so the same validation
 * runs. It returns true to consume that action and false for all others, which leaves their
 * default handling in place.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitEditorActionListener implements TextView.OnEditorActionListener {
  final FormFragment fragment;
  SubmitEditorActionListener(FormFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_GO) {
      fragment.continueButton.callOnClick();
      return true;
    }
    return false;
  }
}
