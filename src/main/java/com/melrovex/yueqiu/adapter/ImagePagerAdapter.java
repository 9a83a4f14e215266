/*
 * Supplies the pager with one ImageDetailFragment per image address in the given array, creating
 * the fragment for whichever position is requested.
 */
package com.melrovex.yueqiu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrovex.yueqiu.utils.imagewx.ImageDetailFragment;

public class ImagePagerAdapter extends FragmentPagerAdapter {

	private String[] images;

	public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
		super(fm);
		this.images = fileList;
	}
	
	@Override
	public Fragment getItem(int position) {
		String url = images[position];
		return ImageDetailFragment.newInstance(url);
	}

	@Override
	public int getCount() {
		// A null array yields zero pages, so no page index is ever requested from getItem.
		return images == null ? 0 : images.length;
	}

}
