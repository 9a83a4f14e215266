/*
 * Pages the intro screen by handing out prebuilt ImageViews. instantiateItem adds the view at a
 * position to the pager and returns that same view as the page key. Because of this,
 * isViewFromObject can compare by identity and destroyItem can remove the page by a plain cast.
 */
package com.melrovex.yueqiu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of the intro screen, one image each.
 */
public class GuideAdapter extends PagerAdapter {

	/**
	 * A view can have only one parent, so a page must be removed in destroyItem before it can be
	 * added again.
	 */
	private List<ImageView> mList;

	public GuideAdapter(Context context, List<ImageView> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mList.get(position));
		return mList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
