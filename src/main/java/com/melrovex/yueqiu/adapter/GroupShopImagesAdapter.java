/*
 * Shows each image bean's path as one tile in a horizontal list. The wildcard list type lets a
 * subclass pass a list of any FootballImageBean subtype, as OrderTimeImagesAdapter does. Rows keep
 * no holder, so the image view is looked up again on each bind.
 */
package com.melrovex.yueqiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.FootballImageBean;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

/**
 * 团购详情：球场图片（横向列表）；预订时间页的场地图片也用它（OrderTimeImagesAdapter）
 */
public class GroupShopImagesAdapter extends BaseAdapter {

	/**
	 * Because of the wildcard, nothing can be added through this reference; items are only read,
	 * as FootballImageBean.
	 */
	private List<? extends FootballImageBean> mData;
	private BitmapUtils bitmapUtils;

	public GroupShopImagesAdapter(List<? extends FootballImageBean> data, BitmapUtils bitmapUtils) {
		this.mData = data;
		this.bitmapUtils = bitmapUtils;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = UIUtil.inflate(R.layout.item_groupshopping_image);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_group_shopping_image);
		// Reset to the default ground picture before loading, so a recycled tile never keeps
		// another court's image, and an empty path leaves the default in place.
		image.setImageResource(R.mipmap.default_ground);
		String url = mData.get(position).getPath();
		if (!StringUtil.isEmpty(url)) {
			bitmapUtils.display(image, url);
		}
		return convertView;
	}
}
