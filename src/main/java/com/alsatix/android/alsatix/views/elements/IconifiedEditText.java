/*
 * An edit text that keeps its own references to the four compound drawables, tints each non-null
 * one with the primary color as it is set, and turns a press on one of them into a side-specific
 * call on a DrawableClickListener. init sets the tint and installs an IconifiedEditTextListener
 * before applyAttributes runs. The attribute value "password" turns on a visibility toggle, which
 * swaps the right icon and the input type through togglePasswordVisibility. On ACTION_DOWN the
 * bounds are tested bottom, then top, then left, then right, and the first hit wins.
 */
package com.alsatix.android.alsatix.views.elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import app.delivery.UiHelper;

import com.alsatix.android.alsatix.R;

import java.lang.reflect.Field;

public class IconifiedEditText extends CustomFontEditText {

    /**
     * Set by setCompoundDrawables and setCompoundDrawablesWithIntrinsicBounds; onTouchEvent reads
     * their bounds for its hit tests.
     */
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private Drawable topDrawable;
    private Drawable bottomDrawable;

    /**
     * Installed by init and replaceable through setDrawableClickListener.
     */
    private DrawableClickListener clickListener;
    /**
     * Applied with SRC_ATOP to each non-null drawable as it is stored.
     */
    private int tintColor;
    /**
     * Position of the last ACTION_DOWN in view pixels, truncated to int.
     */
    int touchX;
    int touchY;
    /**
     * Package-private; togglePasswordVisibility only reads it, to choose the icon and the input
     * type.
     */
    boolean passwordVisible = false;

    public IconifiedEditText(Context context) {
        super(context);
        init();
    }

    public IconifiedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        applyAttributes(attrs);
    }

    public IconifiedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        applyAttributes(attrs);
    }

    /**
     * Runs before applyAttributes in the attribute constructors, so tintColor is loaded before the
     * password toggle assigns and tints the right icon.
     */
    private void init() {
        tintColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        this.setDrawableClickListener(new IconifiedEditTextListener(this));
    }

    @Override
    protected void finalize() throws Throwable {
        rightDrawable = null;
        bottomDrawable = null;
        leftDrawable = null;
        topDrawable = null;
        super.finalize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Only ACTION_DOWN is inspected, and every other action goes straight to the superclass. A
     * bottom or top hit notifies the listener and still passes the press on. A left or right hit
     * with a listener set rewrites the event to ACTION_CANCEL and returns false without calling
     * the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = (int) event.getX();
                touchY = (int) event.getY();

                // Bottom and top use the raw touch point against the drawable bounds, with no
                // offset.
                boolean touchBottom = bottomDrawable !=null && bottomDrawable.getBounds().contains(touchX, touchY);

                if(touchBottom){
                    clickListener.onDrawableClick(DrawableClickListener.Side.BOTTOM);
                    return super.onTouchEvent(event);
                }

                boolean touchTop = topDrawable != null && topDrawable.getBounds().contains(touchX, touchY);

                if(touchTop){
                    clickListener.onDrawableClick(DrawableClickListener.Side.TOP);
                    return super.onTouchEvent(event);
                }

                if(leftDrawable != null) {
                    Rect buttonBoundsLeft = leftDrawable.getBounds();


                    // 13 dp in pixels, rounded by adding 0.5 before truncation; at density 2.0
                    // this gives (int) 26.5 = 26.
                    final float left_scale = getResources().getDisplayMetrics().density;
                    final int left_padding = (int) (13.0F * left_scale + 0.5);

                    int tempX = touchX;
                    int tempY = touchY;

                    // A miss gets a second test with the point shifted up and left by the padding.
                    // An x that would reach zero or below has the padding added back, a y at zero
                    // or below returns to its raw value, and y is then capped at x. At density
                    // 2.0, a touch at (30, 20) becomes (4, -6), then y returns to 20 and is capped
                    // to 4, so (4, 4) is tested.
                    if (!buttonBoundsLeft.contains(tempX,tempY)) {
                        tempX -= left_padding;
                        tempY -= left_padding;

                        if (tempX <= 0) {
                            tempX += left_padding;
                        }
                        if (tempY <= 0) {
                            tempY = touchY;
                        }

                        if (tempX < tempY) {
                            tempY = tempX;
                        }
                    }

                    // With no listener set, a left hit falls through to the right-side test.
                    boolean tappedLeft = buttonBoundsLeft.contains(tempX, tempY);
                    if (tappedLeft) {
                        if(clickListener != null){
                            clickListener.onDrawableClick(DrawableClickListener.Side.LEFT);
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            return false;
                        }
                    }
                }

                if(rightDrawable != null) {
                    Rect buttonBoundsRight = rightDrawable.getBounds();

                    // A fixed 13 px, not scaled by density. x is measured back from the right edge
                    // as getWidth() - (touchX + 13), and y is moved up by 13. With width 400 and a
                    // touch at (380, 30), this tests (7, 17). A mirrored x at zero or below gets
                    // 13 added back, and a y at zero or below returns to its raw value.
                    int radius = 13;

                    int tempX = touchX+radius;
                    int tempY = touchY-radius;

                    tempX = getWidth() - tempX;
                    if (tempX <= 0) {
                        tempX += radius;
                    }
                    if (tempY <= 0) {
                        tempY = touchY;
                    }

                    boolean tappedRight = buttonBoundsRight.contains(tempX, tempY);

                    if (tappedRight) {
                        if(clickListener != null){
                            clickListener.onDrawableClick(DrawableClickListener.Side.RIGHT);
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            return false;
                        }
                    }
                    return super.onTouchEvent(event);
                }

                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * The stored references follow the drawables shown, so a null argument stops hit tests on that
     * side.
     */
    @Override
    public void setCompoundDrawables (Drawable left, Drawable top, Drawable right, Drawable bottom){
        this.leftDrawable = left;
        if( left != null ) {
            left.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
        this.rightDrawable = right;
        if( right !=null ) {
            right.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
        this.topDrawable = top;
        if( top !=null ) {
            top.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
        this.bottomDrawable = bottom;
        if( bottom !=null ) {
            bottom.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }


        // Tinting is done first, so the drawables passed to the superclass already carry the
        // filter.
        super.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * Stores and tints the drawables as setCompoundDrawables does; the superclass then sizes each
     * one to its intrinsic dimensions, which gives the bounds the touch tests read.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds (Drawable left,Drawable top,Drawable right,Drawable bottom){
        this.leftDrawable = left;
        if( left != null ) {
            left.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
        this.rightDrawable = right;
        if( right !=null ) {
            right.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
        this.topDrawable = top;
        if( top !=null ) {
            top.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
        this.bottomDrawable = bottom;
        if( bottom !=null ) {
            bottom.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left,top,right,bottom);
    }

    /**
     * Reads TextView's private cursor resource id and its Editor's mCursorDrawable field by
     * reflection, loads two new copies of the cursor drawable, tints them with SRC_IN and writes
     * the array back. The write is the last step, so any Throwable before it is swallowed and
     * leaves the cursor as it was.
     */
    public void setCursorDrawableColor(int color)
    {
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            int mCursorDrawableRes = f.getInt(this);

            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(this);

            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            Drawable[] drawables = new Drawable[2];
            drawables[0] = ResourcesCompat.getDrawable(getResources(), mCursorDrawableRes, null);
            drawables[1] = ResourcesCompat.getDrawable(getResources(), mCursorDrawableRes, null);
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            fCursorDrawable.set(editor, drawables);
        }catch(Throwable ignored){}
    }

    public void setDrawableClickListener(DrawableClickListener listener){
        this.clickListener = listener;
    }

    /**
     * Reads only index 0 of the IconifiedEditText styleable, as a string. The exact,
     * case-sensitive value "password" turns on the toggle and adds 7 dp of right padding. Null or
     * any other value changes nothing. The TypedArray is recycled in finally, even if reading
     * throws.
     */
    private void applyAttributes(AttributeSet attrs) {
        TypedArray attributeArray = getContext().obtainStyledAttributes(attrs, R.styleable.IconifiedEditText);
        try {
            String attr = attributeArray.getString(0);
            if (attr!= null && attr.equals("password")) {
                togglePasswordVisibility();
                this.setPadding(
                        this.getPaddingLeft(),this.getPaddingTop(),
                        this.getPaddingRight()+ UiHelper.dpToPx(getContext(), 7.0F),
                        this.getPaddingBottom()
                );


            }
        } finally {
            attributeArray.recycle();
        }
    }


    /**
     * Saves the cursor position and typeface and restores them after the input type and drawables
     * change, so both are kept across the switch.
     */
    final void togglePasswordVisibility(){
        int cursorPos = this.getSelectionStart();
        Typeface tfs = this.getTypeface();

        // When true, shows the crossed-out icon with TYPE_TEXT_VARIATION_PASSWORD alone. Otherwise
        // shows the plain eye icon with the text class plus the password variation.
        if(passwordVisible){
            this.rightDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_visibility_off_black_24dp);
            this.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }else{
            this.rightDrawable =  ContextCompat.getDrawable(getContext(), R.drawable.ic_visibility_black_24dp);
            this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Passes all four drawables through the override, so the new right icon is stored and
        // tinted like the others.
        setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
        this.setSelection(cursorPos);
        this.setTypeface(tfs);
    }

    /**
     * Called from onTouchEvent on ACTION_DOWN with the side whose drawable bounds the press hit.
     */
    public interface DrawableClickListener {
        public enum Side {TOP, BOTTOM, LEFT, RIGHT}
        public void onDrawableClick(Side target);
    }
}
