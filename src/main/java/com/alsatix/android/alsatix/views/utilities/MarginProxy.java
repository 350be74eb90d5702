package com.alsatix.android.alsatix.views.utilities;

import android.view.View;
import android.view.ViewGroup;

/**
 * MarginProxy keeps track of a given View's margins by encapsulating the margin
 * manipulation methods
 */
public class MarginProxy {

    /**
     * The view is kept, not its params: every call re-reads getLayoutParams(), so a params object
     * swapped in later is still honoured.
     */
    private View mView;

    public MarginProxy(View view) {
        this.mView = view;
    }

    /**
     * Gets the bottom margin of the view
     *
     * @return The bottom margin
     */
    public int getBottomMargin() {
        final ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        // The view's params must be MarginLayoutParams or the cast throws ClassCastException. If
        // it has none yet, the field access throws NullPointerException.
        return ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
    }

    /**
     * Gets the left margin of the view
     *
     * @return The left margin
     */
    public int getLeftMargin() {
        final ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        return ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin;
    }

    /**
     * Gets the right margin of the view
     *
     * @return The right margin
     */
    public int getRightMargin() {
        final ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        return ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin;
    }

    /**
     * Gets the top margin of the view
     *
     * @return The top margin
     */
    public int getTopMargin() {
        final ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        return ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
    }

    /**
     * Sets the margin for the bottom
     *
     * @param margin The new margin for the bottom side in pixels
     */
    public void setBottomMargin(int margin) {
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView
                .getLayoutParams();
        // setMargins rewrites all four sides, so the three current margins are passed back
        // unchanged and only the bottom takes the new value.
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                layoutParams.rightMargin, margin);
        // Editing the params fields in place does not lay the view out again. requestLayout makes
        // the new margin show.
        mView.requestLayout();
    }

    /**
     * Sets the margin for the left
     *
     * @param margin The new margin for the left side in pixels
     */
    public void setLeftMargin(int margin) {
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView
                .getLayoutParams();
        // Same pattern as setBottomMargin, with the left value in the first slot.
        layoutParams.setMargins(margin, layoutParams.topMargin, layoutParams.rightMargin,
                layoutParams.bottomMargin);
        mView.requestLayout();
    }

    /**
     * Sets the margin for the right
     *
     * @param margin The new margin for the right side in pixels
     */
    public void setRightMargin(int margin) {
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView
                .getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                margin, layoutParams.bottomMargin);
        mView.requestLayout();
    }

    /**
     * Sets the margin for the top
     *
     * @param margin The new margin for the top side in pixels
     */
    public void setTopMargin(int margin) {
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView
                .getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin,
                layoutParams.bottomMargin);
        mView.requestLayout();
    }
}
