/*
 * Builds one TextView tab per adapter page when setViewPager is called, then keeps currentPosition
 * and currentPositionOffset in step with the pager through its own PageListener. onDraw reads
 * those two values to place the indicator, and scrollToChild keeps the current tab in view. A
 * listener set with setOnPageChangeListener receives every pager callback after the strip has
 * updated itself. Typeface changes go through updateTabStyles, so they reach tabs already built
 * and, because setViewPager also calls it, tabs built later.
 */
package com.alsatix.android.alsatix.views.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsatix.android.alsatix.R;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled by the adapter's page titles, with
 * an indicator under the current page that follows the pager as it scrolls. Its first child is
 * the LinearLayout that holds the tab TextViews; a tap on a tab (TabClickListener) shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Kept so the idle-state handler can read the settled page with getCurrentItem; it stays null
     * until setViewPager runs.
     */
    ViewPager pager;
    /**
     * The scroll view's only child; every child of it is a TextView tab, which updateTabStyles and
     * onDraw rely on.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private Typeface tabTypeface;
    /**
     * Style used with tabTypeface; while tabTypeface is null, TextView uses the default typeface
     * in this style.
     */
    private int tabTypefaceStyle = Typeface.NORMAL;
    /**
     * Index of the tab the indicator starts from; currentPositionOffset, from 0 to 1, says how far
     * the indicator has slid towards the next tab.
     */
    private int currentPosition;
    private float currentPositionOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the tab container stretch to the strip's width when the tabs are narrower, so the
        // weighted tabs share the spare width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding: 3dp at density 2.0 gives (int) 6.5 = 6 pixels, and
        // 24dp at density 1.5 gives (int) 36.5 = 36.
        indicatorHeight = (int) (3 * density + 0.5f);
        tabPadding = (int) (24 * density + 0.5f);
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs from the pager's adapter, which must already be set.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The strip's own listener drives the indicator and passes each callback on to
        // delegatePageListener.
        pager.addOnPageChangeListener(new PageListener());
        // Clears any earlier tabs so the strip matches the new adapter's page count.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // Each tab holds its own index, so tapping it shows that page.
            tab.setOnClickListener(new TabClickListener(this, i));
            // Weight 1 with wrap_content width: each tab keeps at least its text width, and any
            // width left in the stretched container is divided evenly.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // Gives the new tabs the typeface chosen earlier with setTypeface.
        updateTabStyles();
        // Starts the indicator at the pager's current page, because no scroll callback has arrived
        // yet.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        invalidate();
    }

    /**
     * The listener is told of the pager's page changes after the strip.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTypeface(tabTypeface, tabTypefaceStyle);
        }
    }

    /**
     * Scrolls so the tab, shifted by offset pixels, starts one tab padding in from the left edge.
     * For a tab at left 300 with offset 0 and padding 36, the scroll x is 264. The max keeps the
     * first tab from asking for a negative scroll.
     */
    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            scrollTo(Math.max(0, tab.getLeft() + offset - tabPadding), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An out-of-range position, or no tabs yet, gives null, and nothing is drawn.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Slides towards the next tab as the page scrolls.
        View nextTab = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0f && nextTab != null) {
            // Example: the current tab spans 0 to 200, the next spans 200 to 350, and the offset
            // is 0.5; left becomes 100 and right becomes 275.
            left += currentPositionOffset * (nextTab.getLeft() - left);
            right += currentPositionOffset * (nextTab.getRight() - right);
        }
        int height = getHeight();
        // The bar sits on the bottom edge and is indicatorHeight tall.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    /**
     * Updates the strip's state on each pager callback before the delegate hears of it.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Scrolls by the same fraction of the current tab's width as the page has
                // scrolled, so the strip moves in step with the pager.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection alone does not move the indicator; only onPageScrolled and the idle state
            // do.
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once scrolling stops, it resynchronises on the settled page with zero offset, so
                // the indicator ends squarely under one tab even if the last scroll callback left
                // a fraction.
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0;
                scrollToChild(currentPosition, 0);
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
