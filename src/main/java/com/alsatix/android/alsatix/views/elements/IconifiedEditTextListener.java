/*
 * Toggles password visibility on the owning edit text, but only when the drawable on its right
 * side is clicked.
 */
package com.alsatix.android.alsatix.views.elements;

class IconifiedEditTextListener implements IconifiedEditText.DrawableClickListener {

    final IconifiedEditText editText;

    IconifiedEditTextListener (IconifiedEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onDrawableClick(Side target) {
        if (target == Side.RIGHT){
            // The flag is flipped first because togglePasswordVisibility is called afterwards and
            // reads the new value from the edit text.
            editText.passwordVisible = ! editText.passwordVisible;
            editText.togglePasswordVisibility();
        }
    }
}
