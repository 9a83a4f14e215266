/*
 * Shows a swipeable set of images whose URLs come in the launching intent, with a text indicator
 * of the current page out of the total. The start index and URL array arrive as EXTRA_IMAGE_INDEX
 * and EXTRA_IMAGE_URLS. The current page is saved under STATE_POSITION and, on recreation,
 * replaces the intent index.
 */
package com.melrovex.yueqiu.view.main.team;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.ImagePagerAdapter;
import com.melrovex.yueqiu.utils.imagewx.HackyViewPager;
import com.melrovex.yueqiu_api.base.BaseActivity;

/**
 * Activity: 图片浏览
 */
@ContentView(R.layout.activity_imagepager)
public class ImagePagerActivity extends BaseActivity {

	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";

	@ViewInject(R.id.hvp_pager)
	HackyViewPager hvp_pager;
	@ViewInject(R.id.indicator)
	TextView indicator;

	private int pagerPosition;
	private String[] iamges;

	@Override
	public void initIntentValue() {
		super.initIntentValue();
		// A missing index defaults to the first image.
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		iamges = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
	}

	@Override
	public void initView() {
		super.initView();
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), iamges);
		hvp_pager.setAdapter(mAdapter);
		// The indicator starts at page 1. When setListener moves to another page, onPageSelected
		// rewrites it.
		CharSequence text = getString(R.string.viewpager_indicator, 1, hvp_pager.getAdapter().getCount());
		indicator.setText(text);
	}

	@Override
	public void setListener() {
		super.setListener();
		hvp_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// position is zero-based, while the indicator shows pages from 1.
				CharSequence text = getString(R.string.viewpager_indicator, position + 1, hvp_pager.getAdapter().getCount());
				indicator.setText(text);
			}
		});
		// When the activity is recreated, the page saved in onSaveInstanceState replaces the index
		// from the intent.
		if (instanceState != null) {
			pagerPosition = instanceState.getInt(STATE_POSITION);
		}
		// The listener is set before this call, so a move to a nonzero page updates the indicator.
		hvp_pager.setCurrentItem(pagerPosition);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, hvp_pager.getCurrentItem());
	}
}
