/*
 * Wraps one horizontal LinearLayout inside a WallpaperView and sends every child into it. init
 * adds the row through super.addView, since the overridden addView would otherwise try to put the
 * row inside itself. Inflated children and buttons made in code all get width 0 with weight 1,
 * which splits the row into equal parts.
 */
package com.alsatix.android.alsatix.views.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.delivery.UiHelper;

/**
 * A row of equally wide CustomFontButtons on a wallpaper. Buttons come from the layout (children
 * declared inside the group) or from setButtons; either way they sit in one horizontal
 * LinearLayout, which is padded by default. Each label set here is also the button's tag, which
 * click handlers compare (OrderActionListener).
 */
public class ButtonGroup extends WallpaperView {

    private LinearLayout linearLayout;

    public ButtonGroup(Context context) {
        super(context);
        init();
    }

    public ButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = UiHelper.dpToPx(getContext(), 8);
        linearLayout.setPadding(padding, padding, padding, padding);
        // Index -1 appends the row as the wallpaper view's child.
        super.addView(linearLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Children declared in the layout go into the button row.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The params passed in, including any width set in the layout XML, are ignored and
        // replaced.
        linearLayout.addView(child, index, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public CustomFontButton getButton(int index) {
        // The cast assumes every child is a CustomFontButton; any other view declared in the
        // layout makes this throw ClassCastException.
        return (CustomFontButton) linearLayout.getChildAt(index);
    }

    /**
     * Replaces the buttons with one new button per label, in order.
     */
    public void setButtons(String[] labels) {
        // Buttons from the layout are removed too, and the new buttons carry no click listener
        // until the caller sets one.
        linearLayout.removeAllViews();
        for (String label : labels) {
            addButton(label);
        }
    }

    /**
     * Relabels the buttons in order: one visible button per label, made when missing; any button
     * beyond the labels is hidden.
     */
    public void setButtonLabels(String[] labels) {
        // With 3 buttons, labels {"Buy","Gift"} relabel the first two and hide the third; 4 labels
        // relabel all 3 and append a fourth. Appending keeps the indexes aligned because the child
        // count grows with each add.
        for (int i = 0; i < labels.length; i++) {
            if (i < linearLayout.getChildCount()) {
                getButton(i).setText(labels[i]);
                getButton(i).setTag(labels[i]);
                getButton(i).setVisibility(View.VISIBLE);
            } else {
                addButton(labels[i]);
            }
        }
        for (int i = labels.length; i < linearLayout.getChildCount(); i++) {
            getButton(i).setVisibility(View.GONE);
        }
    }

    private void addButton(String label) {
        CustomFontButton button = new CustomFontButton(getContext());
        button.setText(label);
        button.setTag(label);
        linearLayout.addView(button, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }
}
