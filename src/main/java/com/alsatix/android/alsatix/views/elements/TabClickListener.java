/*
 * Click handler for one tab that switches the strip's pager to that tab's index.
 */
package com.alsatix.android.alsatix.views.elements;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	final PagerSlidingTabStrip strip;
	final int index;

	TabClickListener(PagerSlidingTabStrip strip, int index) {
		this.strip = strip;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		strip.pager.setCurrentItem(index);
	}

}
