/*
 * Supplies four tab icons to a PagerTab, and the page count equals the number of icons.
 * getPageIconResId records the last position asked for, and getPageSelectedIconResId returns that
 * position's icon, so its result depends on which call came last.
 */
package com.melrovex.yueqiu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu_api.view.custom.PagerTab;

public class ViewPagerAdapter extends FragmentPagerAdapter implements PagerTab.IconTabProvider{

	private int[] mtabImages = { R.drawable.teaminfo_tab,R.drawable.teamschedule_tab,
			R.drawable.teamlockerroom_tab,R.drawable.teamalbum_tab};
	/**
	 * Starts at 0, so the first icon is returned until another is requested.
	 */
	private int pos;
	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return mtabImages.length;
	}
	

	@Override
	public int getPageIconResId(int position) {
		pos = position;
		return mtabImages[position];
	}

	@Override
	public int getPageSelectedIconResId() {
		return mtabImages[pos];
	}

}
