/*
 * Shows the prefix, a relative description of a reference time, and the suffix, and keeps that
 * text current. A self-reposting ticker on the view's handler redraws it. The ticker waits longer
 * between runs as the time gets further away. Ticking starts on attach and when the view becomes
 * visible, and stops on detach or when it is hidden. setReferenceTime swaps in a new ticker. The
 * reference time survives state saving through a custom saved state, while the prefix and suffix
 * come from XML attributes.
 */
package com.alsatix.android.alsatix.views.elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alsatix.android.alsatix.R;

import java.lang.ref.WeakReference;

public class RelativeTimeTextView extends CustomFontTextView {
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so ticks run
     * on that thread.
     */
    private Handler handler = new Handler();
    /**
     * The value -1 marks a missing or unparsable reference time, and updateText then leaves the
     * text untouched.
     */
    private long referenceTime;
    private String referenceTimeText;
    private String prefix;
    private String suffix;
    private boolean tickerRunning = false;
    private RelativeTimeTicker ticker;
    
    /**
     * Holds the view only weakly, so a tick still queued on the handler does not keep a discarded
     * view reachable.
     */
    private static class RelativeTimeTicker implements Runnable {
        private final WeakReference<RelativeTimeTextView> viewRef;
        /**
         * This is a copy taken at construction, and a fresh ticker is built whenever the reference
         * time changes.
         */
        private long referenceTime;
        
        RelativeTimeTicker(RelativeTimeTextView view, long referenceTime) {
            this.referenceTime = referenceTime;
            this.viewRef = new WeakReference<>(view);
        }
        
        void clearView() {
            this.viewRef.clear();
        }
        
        @Override
        public void run() {
            RelativeTimeTextView view = this.viewRef.get();
            
            // Once the view is gone the ticker stops reposting itself, which ends the loop.
            if (view == null) {
                return;
            }
            
            long diff = Math.abs(System.currentTimeMillis() - this
                            .referenceTime);
            // The gap is absolute, so future times count too. For example, a time 3 hours away
            // refreshes hourly, 2 days away refreshes daily, and 10 seconds away refreshes every
            // minute.
            long delay = DateUtils.MINUTE_IN_MILLIS;
            if (diff > DateUtils.WEEK_IN_MILLIS) {
                delay = DateUtils.WEEK_IN_MILLIS;
            } else if (diff > DateUtils.DAY_IN_MILLIS) {
                delay = DateUtils.DAY_IN_MILLIS;
            } else if (diff > DateUtils.HOUR_IN_MILLIS) {
                delay = DateUtils.HOUR_IN_MILLIS;
            }
            
            view.updateText();
            
            // Reposting itself keeps one startTicker post alive until stopTicker removes it.
            view.handler.postDelayed(this, delay);
        }
    }
    
    private void updateText() {
        if (referenceTime == -1) {
            return;
        }
        
        setText(prefix + getRelativeTimeDisplayString() + suffix);
    }
    
    private CharSequence getRelativeTimeDisplayString() {
        long now = System.currentTimeMillis();
        long difference = now - referenceTime;
        // For example, 30 seconds ago gives the just_now string. Two hours ago, or any future time
        // because the difference is negative, goes to DateUtils as an abbreviated span at minute
        // resolution.
        if (difference >= 0 && difference <= DateUtils.MINUTE_IN_MILLIS) {
            return getResources().getString(R.string.just_now);
        } else {
            return DateUtils.getRelativeTimeSpanString(referenceTime, now,
                    DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
        }
    }
    
    public String getPrefix() {
        return this.prefix;
    }
    
    public String getSuffix() {
        return this.suffix;
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTicker();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTicker();
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State not produced by onSaveInstanceState here is passed to the superclass unchanged.
        if (!(state instanceof RelativeTimeSavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            RelativeTimeSavedState savedState = (RelativeTimeSavedState) state;
            this.referenceTime = savedState.savedReferenceTime;
            // The wrapped superclass state must be handed on, or the superclass would receive a
            // state of a type it did not write.
            super.onRestoreInstanceState(savedState.getSuperState());
        }
    }
    
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        RelativeTimeSavedState savedState = new RelativeTimeSavedState(
                superState);
        savedState.savedReferenceTime = this.referenceTime;
        return savedState;
    }
    
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stopTicker();
        } else {
            startTicker();
        }
    }
    
    public void setPrefix(String text) {
        this.prefix = text;
        updateText();
    }
    
    /**
     * The old ticker is removed before it is replaced, so it stops posting. The new one is posted,
     * and the text is refreshed at once.
     */
    public void setReferenceTime(long referenceTime) {
        this.referenceTime = referenceTime;
        stopTicker();
        this.ticker = new RelativeTimeTicker(this, referenceTime);
        startTicker();
        updateText();
    }
    
    public void setSuffix(String text) {
        this.suffix = text;
        updateText();
    }
    
    public static class RelativeTimeSavedState extends BaseSavedState {
        public static final Parcelable.Creator<RelativeTimeSavedState> CREATOR = new RelativeTimeSavedStateCreator();
        private long savedReferenceTime;
        
        /**
         * Reads in the same order that writeToParcel writes: superclass state first, then the
         * long.
         */
        RelativeTimeSavedState(Parcel in) {
            super(in);
            savedReferenceTime = in.readLong();
        }
        
        public RelativeTimeSavedState(Parcelable superState) {
            super(superState);
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeLong(savedReferenceTime);
        }
    }
    
    /**
     * Reads the styleable entries by position: index 0 is the reference time text, 1 is the
     * prefix, and 2 is the suffix.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.RelativeTimeTextView, 0, 0);
        try {
            referenceTimeText = a.getString(0);
            prefix = a.getString(1);
            suffix = a.getString(2);
            
            // Missing prefix or suffix attributes become empty, so the concatenation never shows
            // "null".
            prefix = (prefix == null) ? "" : prefix;
            suffix = (suffix == null) ? "" : suffix;
        } finally {
            a.recycle();
        }
        
        try {
            // A missing attribute (null) or text such as "abc" throws NumberFormatException and
            // yields -1.
            referenceTime = Long.valueOf(referenceTimeText);
        } catch (NumberFormatException e) {
            referenceTime = -1;
        }
        
        // This builds the first ticker, so ticker is non-null before onAttachedToWindow posts it.
        setReferenceTime(referenceTime);
    }
    
    private void stopTicker() {
        // The flag skips removing a ticker that was never posted. The ticker keeps its view, as
        // startTicker posts the same ticker again.
        if (tickerRunning) {
            handler.removeCallbacks(ticker);
            tickerRunning = false;
        }
    }
    
    private void startTicker() {
        // Posting without a delay runs the first tick on the next pass of the looper.
        handler.post(ticker);
        tickerRunning = true;
    }
    
    public RelativeTimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }
    
    public RelativeTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }
}
