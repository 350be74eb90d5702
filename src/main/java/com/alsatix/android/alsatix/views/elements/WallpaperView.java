/*
 * A frame layout that paints a colour behind its children, either as a filled circle or across the
 * whole clip area. init sets the defaults, including a colour from the translucent_background
 * resource, and then the XML circular attribute is applied. Colour and shape survive state saving
 * through a saved state that stores the flag as the int 1 or 0.
 */
package com.alsatix.android.alsatix.views.elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alsatix.android.alsatix.R;

public class WallpaperView extends FrameLayout {
	private int wallpaperColor;
	private boolean circular;
	private Rect clipBounds;
	private Paint paint;
	
	private void applyAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.WallpaperView);
		try {
			// Index 0 of the WallpaperView styleable, which defaults to a rectangle when absent.
			this.circular = a.getBoolean(0, false);
		} finally {
			a.recycle();
		}
		
		invalidate();
	}
	
	private void init() {
		// ViewGroups skip onDraw by default, so without this call nothing would be painted.
		setWillNotDraw(false);
		clipBounds = new Rect();
		paint = new Paint();
		circular = false;
		// The circle draws with paint while the rectangle uses wallpaperColor directly, so both
		// must hold the same colour.
		wallpaperColor = ContextCompat.getColor(getContext(), R.color.translucent_background);
		paint.setColor(wallpaperColor);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// getClipBounds returns false for an empty clip, and then nothing is drawn.
		if (canvas.getClipBounds(clipBounds)) {
			if (circular) {
				// For example, a 200x100 clip gives centre (100, 50) and radius 100, so the clip
				// cuts off the top and bottom of the circle.
				canvas.drawCircle(clipBounds.width() / 2, clipBounds.height() / 2, clipBounds.width() / 2, paint);
			} else {
				canvas.drawColor(wallpaperColor);
			}
		}
	}
	
	static class WallpaperSavedState extends BaseSavedState {
		/**
		 * Reads the colour and then the flag, matching the order of writeToParcel.
		 */
		public WallpaperSavedState(Parcel in) {
			super(in);
			this.wallpaperColor = in.readInt();
			this.circular = in.readInt();
		}
		
		private int wallpaperColor;
		private int circular;
		
		public int getWallpaperColor() {
			return wallpaperColor;
		}
		
		public WallpaperSavedState setWallpaperColor(int color) {
			this.wallpaperColor = color;
			return this;
		}
		
		public WallpaperSavedState(Parcelable state) {
			super(state);
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(this.wallpaperColor);
			dest.writeInt(this.circular);
		}
		
		public static final Creator<WallpaperSavedState> CREATOR = new WallpaperSavedStateCreator();
		
		public WallpaperSavedState setCircular(int circular) {
			this.circular = circular;
			return this;
		}
		
		public int getCircular() {
			return circular;
		}
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof WallpaperSavedState) {
			WallpaperSavedState s = (WallpaperSavedState) state;
			super.onRestoreInstanceState(s.getSuperState());
			this.wallpaperColor = s.getWallpaperColor();
			// Only 1 maps to true; any other stored value means a rectangle.
			this.circular = (s.getCircular() == 1) ? true : false;
		} else {
			super.onRestoreInstanceState(state);
		}
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		WallpaperSavedState ss = new WallpaperSavedState(superState);
		ss.setWallpaperColor(this.wallpaperColor);
		// Stored as an int because the parcel is written with writeInt.
		ss.setCircular((this.circular) ? 1 : 0);
		return ss;
	}
	
	public void setWallpaperColor(int color) {
		// Skips the update when the colour is unchanged.
		if (color != wallpaperColor) {
			this.wallpaperColor = color;
			paint.setColor(wallpaperColor);
		}
	}
	
	public void setCircular(boolean circular) {
		this.circular = circular;
	}
	
	public WallpaperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		applyAttributes(attrs);
	}
	
	public WallpaperView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
		applyAttributes(attrs);
	}
	
	/**
	 * With no attributes given, the shape stays the rectangle set in init.
	 */
	public WallpaperView(Context context) {
		super(context);
		init();
	}
}
