/*
 * Connects each view field of BottleEngravingFragment to the view with the matching id in the
 * inflated layout, and sets them all back to null on unbind. The lookups run in the constructor,
 * so the fields are ready once ButterKnife.bind returns. checkoutButton is not among them; the
 * fragment takes it from buttonGroup.
 */
package com.alsatix.android.alsatix.fragments;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.ButtonGroup;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;
import com.alsatix.android.alsatix.views.elements.CustomImageView;
import com.alsatix.android.alsatix.views.elements.IconifiedEditText;
import com.alsatix.android.alsatix.views.elements.WallpaperView;

public class BottleEngravingFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; null after unbind, which marks the bindings as cleared.
     */
    private BottleEngravingFragment target;

    /**
     * Each required lookup throws IllegalStateException naming the field when source lacks the id
     * or the view has another type. A layout missing any of these ids therefore fails at bind time
     * rather than later with a NullPointerException.
     */
    public BottleEngravingFragment_ViewBinding(BottleEngravingFragment target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.brandNameTextView = Utils.findRequiredViewAsType(source, R.id.brand_name_text_view, "field 'brandNameTextView'", CustomFontTextView.class);
        // The border only needs background calls, so it is looked up as a plain View with no type
        // check.
        target.brandNameBottomBorder = Utils.findRequiredView(source, R.id.brand_name_bottom_border, "field 'brandNameBottomBorder'");
        target.brandLogoImageView = Utils.findRequiredViewAsType(source, R.id.brand_logo_image_view, "field 'brandLogoImageView'", CustomImageView.class);
        target.photoLabelView = Utils.findRequiredViewAsType(source, R.id.photo_label_view, "field 'photoLabelView'", CustomFontTextView.class);
        target.engravingImageWallpaper = Utils.findRequiredViewAsType(source, R.id.engraving_image_wallpaper, "field 'engravingImageWallpaper'", WallpaperView.class);
        target.engravingImage = Utils.findRequiredViewAsType(source, R.id.engraving_image, "field 'engravingImage'", CustomImageView.class);
        target.engravingImageTogglerWallpaper = Utils.findRequiredViewAsType(source, R.id.engraving_image_toggler_wallpaper, "field 'engravingImageTogglerWallpaper'", WallpaperView.class);
        target.frontLabelWallpaper = Utils.findRequiredViewAsType(source, R.id.front_label_wallpaper, "field 'frontLabelWallpaper'", WallpaperView.class);
        target.frontLabelInput = Utils.findRequiredViewAsType(source, R.id.front_label_input, "field 'frontLabelInput'", LinearLayout.class);
        target.frontLabelWrapper = Utils.findRequiredViewAsType(source, R.id.front_label_wrapper, "field 'frontLabelWrapper'", LinearLayout.class);
        target.frontLabelEditText = Utils.findRequiredViewAsType(source, R.id.front_label_edit_text, "field 'frontLabelEditText'", IconifiedEditText.class);
        target.frontLabelCountTextView = Utils.findRequiredViewAsType(source, R.id.front_label_count_text_view, "field 'frontLabelCountTextView'", CustomFontTextView.class);
        target.backLabelWallpaper = Utils.findRequiredViewAsType(source, R.id.back_label_wallpaper, "field 'backLabelWallpaper'", WallpaperView.class);
        target.backLabelInput = Utils.findRequiredViewAsType(source, R.id.back_label_input, "field 'backLabelInput'", LinearLayout.class);
        target.backLabelWrapper = Utils.findRequiredViewAsType(source, R.id.back_label_wrapper, "field 'backLabelWrapper'", LinearLayout.class);
        target.backLabelEditText = Utils.findRequiredViewAsType(source, R.id.back_label_edit_text, "field 'backLabelEditText'", IconifiedEditText.class);
        target.backLabelCountView = Utils.findRequiredViewAsType(source, R.id.back_label_count_text_view, "field 'backLabelCountView'", CustomFontTextView.class);
        target.productWrapper = Utils.findRequiredViewAsType(source, R.id.product_wrapper, "field 'productWrapper'", FrameLayout.class);
        target.productsAmountTextView = Utils.findRequiredViewAsType(source, R.id.products_amount_text_view, "field 'productsAmountTextView'", CustomFontTextView.class);
        target.engravingAmountTextView = Utils.findRequiredViewAsType(source, R.id.engraving_amount_text_view, "field 'engravingAmountTextView'", CustomFontTextView.class);
        target.totalAmountTextView = Utils.findRequiredViewAsType(source, R.id.total_amount_text_view, "field 'totalAmountTextView'", CustomFontTextView.class);
        target.buttonGroup = Utils.findRequiredViewAsType(source, R.id.button_group, "field 'buttonGroup'", ButtonGroup.class);
    }

    @Override
    public void unbind() {
        BottleEngravingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Anything that reads the fragment's view fields after this point sees null.
        target.scrollView = null;
        target.brandNameTextView = null;
        target.brandNameBottomBorder = null;
        target.brandLogoImageView = null;
        target.photoLabelView = null;
        target.engravingImageWallpaper = null;
        target.engravingImage = null;
        target.engravingImageTogglerWallpaper = null;
        target.frontLabelWallpaper = null;
        target.frontLabelInput = null;
        target.frontLabelWrapper = null;
        target.frontLabelEditText = null;
        target.frontLabelCountTextView = null;
        target.backLabelWallpaper = null;
        target.backLabelInput = null;
        target.backLabelWrapper = null;
        target.backLabelEditText = null;
        target.backLabelCountView = null;
        target.productWrapper = null;
        target.productsAmountTextView = null;
        target.engravingAmountTextView = null;
        target.totalAmountTextView = null;
        target.buttonGroup = null;
    }
}
