package com.alsatix.android.alsatix.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.ButtonGroup;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;

/*
 * An easy-to-use and reusable dialog for customizable
 * in-app notifications.
 */
public class CustomDialog extends Dialog {

    /**
     * Builder for creating dialog.
     */
    public static class Builder {
        /**
         * Unset fields stay null or false. A bare builder therefore yields a dialog that cannot be
         * cancelled and hides its icon, title and image.
         */
        private Drawable icon;
        private CharSequence title;
        private boolean cancelable;
        private Drawable image;
        private CharSequence message;
        private String[] buttons;

        public Builder() {
        }

        /**
         * Set dialog title.
         * @param title the title of the dialog
         * @return this builder
         */
        public CustomDialog.Builder setTitle(CharSequence title) {
            this.title = title;

            return this;
        }

        /**
         * Set dialog icon.
         * @param icon the icon of the dialog
         * @return this builder
         */
        public CustomDialog.Builder setIcon(Drawable icon) {
            this.icon = icon;

            return this;
        }

        /**
         * Set whether the dialog can be cancelled.
         * @param value true if the dialog is cancelable
         * @return this builder
         */
        public CustomDialog.Builder setCancelable(boolean value) {
            this.cancelable = value;

            return this;
        }

        /**
         * Set dialog message.
         * @param message the message of the dialog
         * @return this builder
         */
        public CustomDialog.Builder setMessage(CharSequence message) {
            this.message = message;

            return this;
        }

        /**
         * Labels for the button group. They are applied when the dialog is constructed, not in
         * onCreate.
         */
        public CustomDialog.Builder setButtons(String[] buttons) {
            this.buttons = buttons;

            return this;
        }

        /**
         * Create CustomDialog from parameters.
         * @return a new CustomDialog object
         */
        public CustomDialog create(Activity activity) {
            return new CustomDialog(activity, this);
        }
    }

    private final Drawable icon;
    private final CharSequence title;
    private final boolean cancelable;

    private final Drawable image;

    private final CharSequence message;
    private final String[] buttons;
    ButtonGroup buttonGroup;

    LinearLayout mCustomDialog;

    ImageView mIconView;

    CustomFontTextView mTitleView;

    ImageView mCloseView;

    ImageView mImageView;

    CustomFontTextView mMessageView;

    /**
     * Non-null as soon as create returns, because the group is built in the constructor rather
     * than in onCreate.
     */
    public ButtonGroup getButtonGroup() { return buttonGroup; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);

        ButterKnife.bind(this);

        // Make dialog fill the screen width
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        // Back press and outside touch follow the same flag. The close icon below is shown only
        // when it is true.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        // Only display icon if one is specified
        if (icon != null) {
            mIconView.setImageDrawable(icon);
            mIconView.setVisibility(View.VISIBLE);
        } else {
            mIconView.setVisibility(View.GONE);
        }

        // Only display title if one is specified
        if (title != null) {
            mTitleView.setText(title);
            mTitleView.setVisibility(View.VISIBLE);
        } else {
            mTitleView.setVisibility(View.GONE);
        }

        // Set dismiss button visible based on cancelable state
        mCloseView.setVisibility(cancelable ? View.VISIBLE : View.GONE);

        // The dismiss listener is attached only when the close view is visible, which means only
        // when the dialog is cancelable.
        if (mCloseView.getVisibility() == View.VISIBLE) {
            mCloseView.setOnClickListener(new DismissClickListener(this));
        }

        // Only display content imageView if one is specified
        if (image != null) {
            mImageView.setImageDrawable(image);
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mImageView.setVisibility(View.GONE);
        }

        mMessageView.setText(message);
        // LinkMovementMethod lets link spans inside the message respond to taps.
        mMessageView.setMovementMethod(LinkMovementMethod.getInstance());

        // Make button group transparent and remove padding
        buttonGroup.setWallpaperColor(Color.TRANSPARENT);
        buttonGroup.invalidate();
        buttonGroup.getLinearLayout().setPadding(0, 0, 0, 0);

        // The group is built in code rather than in the layout, so it is appended as the last
        // child of the dialog root.
        mCustomDialog.addView(buttonGroup);
    }

    /**
     * Constructor from builder.
     */
    private CustomDialog(Activity activity, Builder builder) {
        // Private, so dialogs are only built through Builder.create. Fields are read from the
        // builder once, so later builder setter calls don't affect this dialog.
        super(activity, R.style.base_dialog);

        this.icon = builder.icon;
        this.title = builder.title;
        this.cancelable = builder.cancelable;
        this.image = builder.image;
        this.message = builder.message;
        this.buttons = builder.buttons;

        buttonGroup = new ButtonGroup(activity);
        buttonGroup.setButtons(buttons);
    }
}
