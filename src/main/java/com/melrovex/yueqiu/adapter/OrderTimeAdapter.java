/*
 * Lists bookable time slots for a ground and routes each row's order button by login state, the
 * caller's "from" label and team-leader status. Each row's button carries its bean as a tag. The
 * ViewHolder click handler reads the bean back and either opens a booking screen or shows the
 * single CommonDialog built in the constructor. The field type is state shared between the click
 * handler and the dialog listeners: the handler sets it before showing the dialog, and the dialog
 * buttons read it when tapped to pick their target screen.
 */
package com.melrovex.yueqiu.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.OrderTImeGapBean;
import com.melrovex.yueqiu.view.login.LoginActivity;
import com.melrovex.yueqiu.view.main.home.datebattle.DateBattleCreateActivity;
import com.melrovex.yueqiu.view.main.home.orderground.OrderGroundCreateActivity;
import com.melrovex.yueqiu.view.main.home.orderground.OrderTimeActivity;
import com.melrovex.yueqiu.view.main.team.CreateTeamActivity;
import com.melrovex.yueqiu.view.search.TeamSearchActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;
import com.melrovex.yueqiu_api.view.dialog.CommonDialog;

import java.util.List;

/**
 * 选择订场时间（例如: 12:00-13:00,￥ 100(全款),全场,5人制）
 * 
 */
public class OrderTimeAdapter extends BaseAdapter {

	private BaseActivity mContext;
	private List<OrderTImeGapBean> mData;
	private String from;
	private CommonDialog dialog;
	/**
	 * Starts at 0 and is set only to 1 or 2 by the click handler. The dialog listeners read it at
	 * tap time, not at the time they were attached.
	 */
	private int type = 0; // type 为 0 的时候不做任何处理，type 为 1 的时候提示加入球队或是成为队长，type 为 2 的时候提示登陆

	public OrderTimeAdapter(BaseActivity context, List<OrderTImeGapBean> data, String from) {
		this.mContext = context;
		this.mData = data;
		this.from = from;

		// Built once and reused for every row. Its title and button texts are rewritten before
		// each show, so the most recent show decides what it displays.
		dialog = new CommonDialog(mContext);// 显示对话框之后，其他button的点击事件
		dialog.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With type 1 the left button opens team search. With type 2 it only dismisses the
				// dialog, acting as a cancel button.
				if (type == 1) {
					Intent intent = new Intent(mContext, TeamSearchActivity.class);
					mContext.startActivity(intent);
				}
				
				dialog.dismiss();
			}
		});

		dialog.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any type other than 1 sends the right button to login, which covers type 2 and
				// also the initial 0.
				if (type == 1) {
					Intent intent = new Intent(mContext, CreateTeamActivity.class);
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}
				
				dialog.dismiss();
			}
		});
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
			convertView = UIUtil.inflate(R.layout.item_ordertime_layout);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置数据
		OrderTImeGapBean bean = mData.get(position);
		String startTime = bean.getStartTime();
		String endTime = bean.getEndTime();
		// If either time is missing, both fields are blanked so that a recycled row shows no stale
		// slot. E.g. "12:00" and "13:00" show "12:00" and "13:00结束".
		if (!StringUtil.isEmpty(startTime) && !StringUtil.isEmpty(endTime)) {
			try {
				holder.tv_ordertime_begintime.setText(startTime);
				holder.tv_ordertime_endtime.setText(endTime + "结束");
			} catch (Exception e) {
				holder.tv_ordertime_begintime.setText("");
				holder.tv_ordertime_endtime.setText("");
			}

		} else {
			holder.tv_ordertime_begintime.setText("");
			holder.tv_ordertime_endtime.setText("");
		}

		holder.tv_ordertime_groundtype.setText(bean.isFullTime() ? "全场" : "半场");
		holder.tv_ordertime_groundpeople.setText(bean.getFootballTypeName());
		holder.tv_ordertime_price.setText("全款￥" + bean.getPrice());
		// The bean is stored on the button so that the click handler can find the row's slot
		// without knowing its position.
		holder.tv_ordertime_order.setTag(bean);
		// Screens labelled "DateBattleDetail" only view the slots, so the order button is hidden
		// there.
		if ("DateBattleDetail".equals(from)) {
			holder.tv_ordertime_order.setVisibility(View.GONE);
		} else {
			holder.tv_ordertime_order.setVisibility(View.VISIBLE);
		}

		// Even positions get the first colour and odd positions the second, giving alternating
		// stripes. Both branches set a colour because rows are recycled.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#E0F0E6"));
		}

		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.tv_ordertime_begintime)
		TextView tv_ordertime_begintime;
		@ViewInject(R.id.tv_ordertime_endtime)
		TextView tv_ordertime_endtime;
		@ViewInject(R.id.tv_ordertime_groundtype)
		TextView tv_ordertime_groundtype;
		@ViewInject(R.id.tv_ordertime_groundpeople)
		TextView tv_ordertime_groundpeople;
		@ViewInject(R.id.tv_ordertime_price)
		TextView tv_ordertime_price;
		@ViewInject(R.id.tv_ordertime_order)
		TextView tv_ordertime_order;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}

		@OnClick(value = { R.id.tv_ordertime_order })
		public void click(View v) {
			switch (v.getId()) {
			case R.id.tv_ordertime_order:
				OrderTImeGapBean bean = (OrderTImeGapBean) v.getTag();

				// A user who is not logged in always gets the login prompt, whatever the value of
				// from.
				if (mContext.isLogin()) {
					// This branch casts the context to OrderTimeActivity, so it needs that
					// activity as its host, or the cast throws ClassCastException. It passes the
					// bean on to the create screen and then finishes the slot list.
					if ("DateBattleOnLineCreateActivity".equals(from)) {
						Intent intent = new Intent(mContext, DateBattleCreateActivity.class);
						intent.putExtra("OnLineBean", bean);
						intent.putExtra("from", from); // 记得加上intent的伴随内容
						((OrderTimeActivity) mContext).startActivity(intent);
						((OrderTimeActivity) mContext).finish();
					} else if ("HomeFragment".equals(from)) {
						// Only leaders go straight to booking, and others get the join-or-create
						// prompt. Any other value of from does nothing for a logged-in user.
						if (SharedPreferencesUtil.getInstance().isLeader()) {
							Intent intent = new Intent(mContext, OrderGroundCreateActivity.class);
							intent.putExtra("orderTimeBean", bean);
							intent.putExtra("from", from); // 记得加上intent的伴随内容
							mContext.startActivity(intent);
						} else {
							dialog.setTitleText("只有队长可以订场哦");
							dialog.setLefButtonText("加入球队");
							dialog.setRightButtonText("成为队长");
							// type must be set before show, so that a tap on the dialog opens the
							// team screens rather than login.
							type = 1;
							dialog.show();
						}
					}
				} else {
					// Type 2 makes the left button only close the dialog and the right button open
					// login.
					type = 2;
					// 设置标题之后，其它按钮的操作
					dialog.setTitleText("您还没有登陆哦");
					dialog.setLefButtonText("取消");
					dialog.setRightButtonText("登陆");
					dialog.show();
				}
				break;
			}
		}
	}
}
