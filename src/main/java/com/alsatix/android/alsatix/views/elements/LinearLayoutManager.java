/*
 * A LinearLayoutManager that sizes its RecyclerView to its content when the measure specs are not
 * both EXACTLY. onMeasure walks the adapter positions and measures each child unconstrained along
 * the scroll axis. It sums their sizes on that axis, takes the cross-axis size from the first
 * item, and stops early once a bounded spec is filled. The last child size stays in mChildSize
 * between passes and seeds the next one, and setOrientation clears it. When built from a
 * RecyclerView whose over-scroll mode is IF_CONTENT_SCROLLS, it sets that view's over-scroll to
 * always or never, depending on whether the content fills the bound.
 */
package com.alsatix.android.alsatix.views.elements;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {
    /**
     * Size in pixels assumed for an item along the scroll axis before any child is measured.
     */
    private static final int DEFAULT_CHILD_SIZE = 100;

    /**
     * Reflective handle to RecyclerView.LayoutParams.mInsetsDirty, looked up once and shared by
     * all instances.
     */
    private static Field sDirtyFlagField;
    /**
     * Set to false after the first failed reflective access, which turns markInsetsDirty into a
     * no-op for every instance.
     */
    private static boolean sFieldAccessEnabled = true;
    /**
     * Index 0 is the width and index 1 the height of the last measured child, both including
     * margins and decorations. It is reused when mSkipMeasure is set, when a position is past the
     * state count, and when fetching a child throws.
     */
    private final int[] mChildSize = new int[2];
    private final Rect mTempRect = new Rect();
    /**
     * Null with the Context constructors, which turns off the over-scroll adjustment in onMeasure.
     */
    private final RecyclerView mRecyclerView;
    private int mDefaultSize = DEFAULT_CHILD_SIZE;
    /**
     * Read from the view once, at construction.
     */
    private int mOverScrollMode = View.OVER_SCROLL_ALWAYS;
    /**
     * When true, no child is measured and every position adds the stored mChildSize.
     */
    private boolean mSkipMeasure;

    public LinearLayoutManager(Context context) {
        super(context);
        mRecyclerView = null;
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mRecyclerView = null;
    }

    public LinearLayoutManager(RecyclerView view) {
        super(view.getContext());
        mRecyclerView = view;
        mOverScrollMode = ViewCompat.getOverScrollMode(view);
    }

    public LinearLayoutManager(RecyclerView view, int orientation, boolean reverseLayout) {
        super(view.getContext(), orientation, reverseLayout);
        mRecyclerView = view;
        mOverScrollMode = ViewCompat.getOverScrollMode(view);
    }

    /**
     * Size 0 with mode UNSPECIFIED, so children take their natural size along the scroll axis.
     */
    public static int unspecifiedMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private static void disableFieldAccess() {
        sFieldAccessEnabled = false;
    }

    // Sets the package-private flag "mInsetsDirty" of the layout params by reflection; gives up after the first failure.
    private static void markInsetsDirty(RecyclerView.LayoutParams lp) {
        if (!sFieldAccessEnabled) {
            return;
        }
        try {
            if (null == sDirtyFlagField) {
                sDirtyFlagField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                sDirtyFlagField.setAccessible(true);
            }
            sDirtyFlagField.set(lp, true);
        } catch (NoSuchFieldException e) {
            disableFieldAccess();
        } catch (IllegalAccessException e) {
            disableFieldAccess();
        }
    }

    /**
     * Example: vertical, height AT_MOST 500, items 200 tall, 10 px top and bottom padding. The
     * sums run 200, 400, 600 and stop at the third item because 600 >= 500. Adding the padding
     * gives 620, and the bound caps it at 500.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        final boolean hasWidthBound = (widthMode != View.MeasureSpec.UNSPECIFIED);
        final boolean hasHeightBound = (heightMode != View.MeasureSpec.UNSPECIFIED);
        final boolean hasDefiniteWidth = (widthMode == View.MeasureSpec.EXACTLY);
        final boolean hasDefiniteHeight = (heightMode == View.MeasureSpec.EXACTLY);
        final int unspecifiedSpec = unspecifiedMeasureSpec();
        if (hasDefiniteWidth && hasDefiniteHeight) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        final boolean isVertical = (getOrientation() == VERTICAL);
        int measuredWidth = 0;
        int measuredHeight = 0;
        seedChildSize(widthSize, heightSize, isVertical);
        recycler.clear();
        // The loop runs to the adapter's count, but only positions below the state's count are
        // measured.
        final int itemCount = state.getItemCount();
        for (int i = 0, count = getItemCount(); i < count; ++i) {
            if (isVertical) {
                if (!mSkipMeasure) {
                    if (i < itemCount) {
                        measureChild(recycler, i, widthSize, unspecifiedSpec, mChildSize);
                    }
                    else {
                        ignoreChild(i);
                    }
                }
                measuredHeight += mChildSize[1];
                if (0 == i) {
                    // The cross-axis size comes from the first item alone.
                    measuredWidth = mChildSize[0];
                }
                if (hasHeightBound && measuredHeight >= heightSize) {
                    break;
                }
            }
            else {
                if (!mSkipMeasure) {
                    if (i < itemCount) {
                        measureChild(recycler, i, unspecifiedSpec, heightSize, mChildSize);
                    }
                    else {
                        ignoreChild(i);
                    }
                }
                measuredWidth += mChildSize[0];
                if (0 == i) {
                    measuredHeight = mChildSize[1];
                }
                if (hasWidthBound && measuredWidth >= widthSize) {
                    break;
                }
            }
        }
        // Padding is added once, after the loop, and a bounded spec caps the total. An EXACTLY
        // spec replaces whatever was summed.
        if (!hasDefiniteWidth) {
            measuredWidth += getPaddingLeft() + getPaddingRight();
            if (hasWidthBound) {
                measuredWidth = Math.min(measuredWidth, widthSize);
            }
        }
        else {
            measuredWidth = widthSize;
        }
        if (!hasDefiniteHeight) {
            measuredHeight += getPaddingTop() + getPaddingBottom();
            if (hasHeightBound) {
                measuredHeight = Math.min(measuredHeight, heightSize);
            }
        }
        else {
            measuredHeight = heightSize;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
        if ((null != mRecyclerView) && (View.OVER_SCROLL_IF_CONTENT_SCROLLS == mOverScrollMode)) {
            // True only when the summed size reached the bound along the scroll axis.
            final boolean fillsContent = (isVertical) ?
                    ((hasHeightBound) && (measuredHeight >= heightSize)) :
                    ((hasWidthBound) && (measuredWidth >= widthSize));
            ViewCompat.setOverScrollMode(mRecyclerView, (fillsContent) ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // The superclass constructor can call setOrientation before this class's field
        // initializers run, so mChildSize can still be null here. The stored sizes are cleared on
        // a real change because width and height no longer match the new axis.
        if ((null != mChildSize) && (getOrientation() != orientation)) {
            mChildSize[0] = 0;
            mChildSize[1] = 0;
        }
        super.setOrientation(orientation);
    }

    // Gives the child size a starting value along the scroll direction when nothing was measured yet.
    private void seedChildSize(int widthSize, int heightSize, boolean isVertical) {
        // Seeds only when both values are zero, that is before the first measurement or after
        // setOrientation. Vertical with width 720 gives {720, 100}.
        if ((0 == mChildSize[0]) && (0 == mChildSize[1])) {
            if (isVertical) {
                mChildSize[0] = widthSize;
                mChildSize[1] = mDefaultSize;
            }
            else {
                mChildSize[0] = mDefaultSize;
                mChildSize[1] = heightSize;
            }
        }
    }

    /**
     * If the recycler throws IndexOutOfBoundsException, returns without writing, so into keeps its
     * previous values. The child specs subtract parent padding, margins and decoration insets.
     * into receives the decorated measured size plus margins, and the view then goes back to the
     * recycler.
     */
    private void measureChild(RecyclerView.Recycler recycler, int i, int widthSpec, int heightSpec, int[] into) {
        final View child;
        try {
            child = recycler.getViewForPosition(i);
        }
        catch (IndexOutOfBoundsException e) {
            return;
        }
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();
        final int hMargin = lp.leftMargin + lp.rightMargin;
        final int vMargin = lp.topMargin + lp.bottomMargin;
        // Marking the insets dirty before calculateItemDecorationsForChild makes it compute fresh
        // insets for this child. The second marking after measuring leaves them to be computed
        // again.
        markInsetsDirty(lp);
        calculateItemDecorationsForChild(child, mTempRect);
        final int hDecoration = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        final int vDecoration = getBottomDecorationHeight(child) + getTopDecorationHeight(child);
        child.measure(
                RecyclerView.LayoutManager.getChildMeasureSpec(
                        widthSpec, hPadding + hMargin + hDecoration, lp.width,
                        canScrollHorizontally()
                ),
                RecyclerView.LayoutManager.getChildMeasureSpec(
                        heightSpec, vPadding + vMargin + vDecoration, lp.height,
                        canScrollVertically()
                )
        );
        into[0] = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
        into[1] = getDecoratedMeasuredHeight(child) + lp.bottomMargin + lp.topMargin;
        markInsetsDirty(lp);
        recycler.recycleView(child);
    }

    private void ignoreChild(int i) {
    }
}
