package com.igaworks.adbrix.cpe.drawing;

import androidx.viewpager.widget.ViewPager;

/**
 * Marks a ViewPager page-change listener that can also be bound to a pager and given a further
 * listener.
 */
public interface ViewPagerIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * Set paging view.
	 */
	void setViewPager(ViewPager view);
	/**
	 * Paging listener
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
