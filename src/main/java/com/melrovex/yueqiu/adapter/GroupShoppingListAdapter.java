/*
 * Binds group-booking beans to rows inflated from item_groupshopping_layout, reusing recycled rows
 * through a ViewHolder stored in the row's tag, whose TextViews xUtils injects by annotation.
 * getView reads the bean at the position and fills in the date with its weekday, the time span,
 * the place, an optional per-person price and a member summary. The adapter keeps the caller's
 * list reference, so the caller must call notifyDataSetChanged after changing that list.
 */
package com.melrovex.yueqiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.GroupShopBean;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

/**
 * 拼场列表
 * 
 */
public class GroupShoppingListAdapter extends BaseAdapter {

	private List<GroupShopBean> mData;
	private DateUtil dateUtil;

	public GroupShoppingListAdapter(List<GroupShopBean> data) {
		this.mData = data;
		this.dateUtil = DateUtil.getInstance();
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
			convertView = UIUtil.inflate(R.layout.item_groupshopping_layout);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置拼场数据
		GroupShopBean bean = mData.get(position);
		
		// The creation time is formatted to a day string, and that same string is passed to
		// getDayOfWeek, so the row reads as the date followed by its weekday.
		String date = dateUtil.formatDate(bean.getCreateTime(),"yyyy-MM-dd");
		String week = dateUtil.getDayOfWeek(date);
		holder.tv_group_shopping_date.setText(date + " " + week);
		holder.tv_group_shopping_time.setText(bean.getStartTime() + "-" + bean.getEndTime());
		holder.tv_group_shopping_place.setText(bean.getFootballName());
		// A null or empty price hides the view. The explicit VISIBLE is needed for recycled rows,
		// or a price hidden in an earlier row would stay hidden; e.g. "30" shows "￥30/人".
		if(bean.getCurrentPrice() != null && !bean.getCurrentPrice().isEmpty()){
			holder.tv_group_shopping_price.setVisibility(View.VISIBLE);
			holder.tv_group_shopping_price.setText("￥" + bean.getCurrentPrice() + "/人");
		}else{
			holder.tv_group_shopping_price.setVisibility(View.GONE);
		}
		
		// E.g. type name "5人制", total 10 and finished 3 give "5人制[限10人团,3人已团]".
		holder.tv_group_shopping_type.setText(bean.getFootballTypeName() + "[限" + bean.getTotalMember() + "人团," + bean.getFinishMember() + "人已团]");

		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.tv_group_shopping_date)// 时间
		TextView tv_group_shopping_date;
		@ViewInject(R.id.tv_group_shopping_time)// 这个时间段内
		TextView tv_group_shopping_time;
		@ViewInject(R.id.tv_group_shopping_place)// 某个地方
		TextView tv_group_shopping_place;
		@ViewInject(R.id.tv_group_shopping_price)// 价格
		TextView tv_group_shopping_price;
		@ViewInject(R.id.tv_group_shopping_type)// 需要几个人
		TextView tv_group_shopping_type;
		@ViewInject(R.id.tv_group_shopping_tuan)// 已经组队几个人
		TextView tv_group_shopping_tuan;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
