/*
 * Shows bookable grounds as rows with a thumbnail, name, address, floor price and pitch type, plus
 * either an online-booking label or a call icon. The constructor configures the BitmapUtils
 * instance passed in, and getView then uses that instance to load each row's thumbnail. Rows are
 * recycled through a ViewHolder stored in the row's tag and injected by xUtils.
 */
package com.melrovex.yueqiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.OrderGroundBean;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

/**
 * 订场列表
 */
public class OrderGroundListAdapter extends BaseAdapter {

	private List<OrderGroundBean> mData;
	private BitmapUtils bitmapUtils;

	public OrderGroundListAdapter(List<OrderGroundBean> data, BitmapUtils bitmapUtil) {
		this.mData = data;
		this.bitmapUtils = bitmapUtil;
		// Clearing runs before the settings, so each new adapter starts with an empty cache.
		// Entries then expire after 10 * 60 * 1000 ms = 600000 ms, which is ten minutes.
		bitmapUtils.clearCache();
		bitmapUtils.configDefaultCacheExpiry(10 * 60 * 1000L);// 缓存10分钟
		bitmapUtils.configMemoryCacheEnabled(true); // 内存
		bitmapUtils.configDiskCacheEnabled(true); // 硬盘缓存
		// The same default picture is used while loading, on failure and for rows without a
		// thumbnail, so all three cases look alike.
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.default_ground);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.default_ground);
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = UIUtil.inflate(R.layout.item_orderground_layout);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置订场数据
		OrderGroundBean bean = mData.get(position);

		// Rows with no thumbnail skip the display call and show the default picture.
		if (!StringUtil.isEmpty(bean.getThumbnail())) {
			bitmapUtils.display(holder.iv_order_ground_icon, bean.getThumbnail());
		} else {
			holder.iv_order_ground_icon.setImageResource(R.mipmap.default_ground);
		}
		holder.tv_order_ground_name.setText(bean.getName());

		holder.tv_order_ground_address.setText(bean.getAddress());
		// A null or empty floor price hides the label, and the explicit VISIBLE restores it on
		// recycled rows that hid it before.
		if (bean.getFloorPrice() != null && !bean.getFloorPrice().isEmpty()) {
			holder.tv_order_ground_price.setVisibility(View.VISIBLE);
			holder.tv_order_ground_price.setText("￥" + bean.getFloorPrice());
		} else {
			holder.tv_order_ground_price.setVisibility(View.GONE);
		}

		holder.tv_order_ground_type.setText(bean.getFootballType());
		// Exactly one of the two views is shown: phone-only grounds show the call icon, and others
		// show the online label. Both branches set both views so that a recycled row keeps neither
		// one from its earlier data.
		if (bean.isPhoneOnly()) {
			holder.tv_order_ground_online.setVisibility(View.GONE);
			holder.iv_order_ground_call.setVisibility(View.VISIBLE);
		} else {
			holder.tv_order_ground_online.setVisibility(View.VISIBLE);
			holder.iv_order_ground_call.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.iv_order_ground_icon)
		ImageView iv_order_ground_icon;
		@ViewInject(R.id.tv_order_ground_name)
		TextView tv_order_ground_name;
		@ViewInject(R.id.tv_order_ground_address)
		TextView tv_order_ground_address;
		@ViewInject(R.id.tv_order_ground_price)
		TextView tv_order_ground_price;
		@ViewInject(R.id.tv_order_ground_type)
		TextView tv_order_ground_type;
		@ViewInject(R.id.tv_order_ground_online)
		TextView tv_order_ground_online;
		@ViewInject(R.id.iv_order_ground_call)
		ImageView iv_order_ground_call;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
