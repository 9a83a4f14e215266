package com.melrovex.yueqiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.OrderTimeImageBean;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

/**
 * 场地图片（预订时间页的横向图片列表）
 */
public class OrderTimeImagesAdapter extends BaseAdapter {

	private List<OrderTimeImageBean> mData;
	private BitmapUtils bitmapUtils;

	public OrderTimeImagesAdapter(List<OrderTimeImageBean> data, BitmapUtils bitmapUtils) {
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
			convertView = UIUtil.inflate(R.layout.item_ordertime_image);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_ordertime_image);
		String path = mData.get(position).getPath();
		if (!StringUtil.isEmpty(path)) {
			bitmapUtils.display(image, path);
		}
		return convertView;
	}
}
