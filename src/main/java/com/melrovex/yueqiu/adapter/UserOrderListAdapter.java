/*
 * Shows a user's orders as rows with the order number, the play date and weekday, the time span,
 * the field, the ground size, a status label and a price with a goods-type label. getView reads
 * each OrderBean directly by position, and getOrderState and getType map its numeric codes to
 * display text.
 */
package com.melrovex.yueqiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.OrderBean;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

public class UserOrderListAdapter extends BaseAdapter {
	/**
	 * The list passed in is held, not copied, and getCount reads its size on every call, so it
	 * must not be null.
	 */
	private List<OrderBean> mData;

	public UserOrderListAdapter(List<OrderBean> data) {
		mData = data;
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
			convertView = UIUtil.inflate(R.layout.item_userorder_list_layout);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		OrderBean bean = mData.get(position);
		
		holder.tv_user_order_id.setText("订单号: "+bean.getOrderNum());
		String date = bean.getPlayDate();
		// A date is paired with its weekday only when present. An empty date clears the text, so a
		// recycled row does not keep an old date.
		if(!StringUtil.isEmpty(date)){
			holder.tv_user_order_date.setText(date+" "+DateUtil.getInstance().getDayOfWeek(date));
		} else {
			holder.tv_user_order_date.setText("");
		}
		holder.tv_user_order_time.setText(bean.getPlayStartTime()+"-"+bean.getPlayEndTime());
		holder.tv_user_order_place.setText(bean.getFootballFieldTypeName());
		// The ground size appears in brackets after the field type name; a full-field order, for
		// example, shows name[全场].
		String groundType = bean.isFullTime()?"全场":"半场";
		holder.tv_user_order_place_type.setText(bean.getFootballTypeName()+"["+groundType+"]");
		holder.tv_user_order_state.setText(getOrderState(bean));
		int type = bean.getGoodsType();
		// For example, an amount of 120.5 with goods type 1 shows ￥120.50/订场.
		holder.tv_user_order_type.setText(String.format("￥%.2f/%s",bean.getGoodsAmount(),getType(type)));
		
		return convertView;
	}

	private String getOrderState(OrderBean bean) {
		String orderState = "未知状态";
		// Goods type 2 with fight type 3 or 4 is always labelled 面结, whatever the order status.
		// Otherwise status codes 1 to 6 map to labels, and any other code keeps 未知状态.
		if(bean.getGoodsType()==2 && (bean.getFightType()==3 || bean.getFightType()==4)){
			orderState = "面结";
		} else {
			switch (bean.getOrderStatusAll()) {
			case 1:
				orderState = "未支付";
				break;
			case 2:
				orderState = "已取消";
				break;
			case 3:
				orderState = "已支付";
				break;
			case 4:
				orderState = "申请退款中";
				break;
			case 5:
				orderState = "已完成";
				break;
			case 6:
				orderState = "支付失败";
				break;
			default:
				break;
			}
		}
		return orderState;
	}
	
	/**
	 * Codes 1 to 4 map to booking, challenge, group-buy and activity labels; any other code gives
	 * 未知.
	 */
	private String getType(int type){
		String orderType = "未知";
		switch (type) {
		case 1:
			orderType = "订场";
			break;
		case 2:
			orderType = "约战";
			break;
		case 3:
			orderType = "团购";
			break;
		case 4:
			orderType = "活动";
			break;
		default:
			break;
		}
		return orderType;
	}

	class ViewHolder {
		@ViewInject(R.id.tv_user_order_id)
		TextView tv_user_order_id;
		@ViewInject(R.id.tv_user_order_date)
		TextView tv_user_order_date;
		@ViewInject(R.id.tv_user_order_time)
		TextView tv_user_order_time;
		@ViewInject(R.id.tv_user_order_place)
		TextView tv_user_order_place;
		@ViewInject(R.id.tv_user_order_place_type)
		TextView tv_user_order_place_type;
		@ViewInject(R.id.tv_user_order_state)
		TextView tv_user_order_state;
		@ViewInject(R.id.tv_user_order_type)
		TextView tv_user_order_type;

		public ViewHolder(View v) {
			ViewUtils.inject(this, v);
		}
	}
}
