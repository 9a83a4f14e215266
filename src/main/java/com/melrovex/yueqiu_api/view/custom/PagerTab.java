package com.melrovex.yueqiu_api.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of tabs above a ViewPager. Only the icon contract of its pager adapters is in use.
 */
public class PagerTab extends LinearLayout
{

	/**
	 * Implemented by a pager adapter whose tabs show icons instead of titles.
	 */
	public interface IconTabProvider
	{
		/**
		 * Gets the icon resource of the tab at position.
		 */
		int getPageIconResId(int position);

		/**
		 * Gets the icon resource of the selected tab.
		 */
		int getPageSelectedIconResId();
	}

	public PagerTab(Context context)
	{
		super(context);
	}

	public PagerTab(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
