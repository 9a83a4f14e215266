/*
 * Lists a user's matches in two groups, with unplayed matches first and finished matches after, as
 * one flat run of positions. getItem maps a position into one of the two lists. getView puts a
 * group heading on the first row of each group, then fills the time, date, venue and team fields
 * according to the match type. The adapter also listens for scrolls and passes the first visible
 * position to a PinnedHeaderListView.
 */
package com.melrovex.yueqiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.UserMatchBean;
import com.melrovex.yueqiu_api.utils.UIUtil;
import com.melrovex.yueqiu_api.view.sortindexablelistview.PinnedHeaderListView;

import java.util.List;

public class UserMatchAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter,AbsListView.OnScrollListener{

	private List<UserMatchBean> mUnfinish;
	private List<UserMatchBean> mFinish;
	/**
	 * Computed once in the constructor as the sum of both list sizes. Items added to or removed
	 * from either list afterwards are not reflected in getCount.
	 */
	private int mCount = 0;// 总数
	private Context mContext;

	private int mLocationPosition = -1;

	/**
	 * Either list may be null, and a null list adds nothing to the count.
	 */
	public UserMatchAdapter(List<UserMatchBean> unfinish,
			List<UserMatchBean> finish, Context context) {
		mContext = context;
		mUnfinish = unfinish;
		mFinish = finish;
		if (mUnfinish != null) {
			mCount += mUnfinish.size();
		}
		if (mFinish != null) {
			mCount += mFinish.size();
		}
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {

		// Positions below the unfinished size index that list; later positions are shifted down
		// into the finished list. For example, with 3 unfinished and 2 finished, position 4
		// becomes 1 and returns the second finished match, while position 5 returns null.
		if (mUnfinish != null) {
			if(position<mUnfinish.size()){
				return mUnfinish.get(position);
			}
			position = position - mUnfinish.size();
		}
		
		if (mFinish != null && position < mFinish.size()) {
			return mFinish.get(position);
		}
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = UIUtil.inflate(R.layout.item_usermatch_layout);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(position%2 == 1){
			convertView.setBackgroundColor(Color.parseColor("#eff7f2"));
		}else{
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		}

		UserMatchBean bean = (UserMatchBean) getItem(position);

		// Position 0 heads whichever group is non-empty first, and the row whose index equals the
		// unfinished size starts the finished group. With 3 unfinished matches, positions 0 and 3
		// show a heading and every other row hides it.
		if (position == 0) {
			holder.tv_usercantact_group_title.setVisibility(View.VISIBLE);
			if (mUnfinish != null && !mUnfinish.isEmpty()) {
				holder.tv_usercantact_group_title.setText("未开赛");
			} else if (mFinish != null && !mFinish.isEmpty()) {
				holder.tv_usercantact_group_title.setText("已完赛");
			}
		} else if (mUnfinish != null && position == mUnfinish.size()) {
			holder.tv_usercantact_group_title.setVisibility(View.VISIBLE);
			holder.tv_usercantact_group_title.setText("已完赛");
		} else {
			holder.tv_usercantact_group_title.setVisibility(View.GONE);
		}

		holder.tv_usermatch_time.setText(bean.getPeriodValue());
		holder.tv_usermatch_date_place.setText(bean.getDate()+" "+bean.getFootballName());
		// Type 1 is a field booking, shown as one team plus a booking label, and type 3 is a group
		// purchase. Both hide the second team and the vs image.
		if(bean.getMatchType()==1){
			holder.tv_usermatch_teama.setText(String.format("%s / 订场", bean.getFromTeamName()));
			holder.tv_usermatch_teamb.setVisibility(View.GONE);
			holder.im_usermatch_vs.setVisibility(View.GONE);
			
			
		} else if(bean.getMatchType()==2){
			holder.tv_usermatch_teama.setText(bean.getFromTeamName());
			holder.tv_usermatch_teamb.setText(bean.getToTeamName());
			// a recycled row may have hidden these
			holder.tv_usermatch_teamb.setVisibility(View.VISIBLE);
			holder.im_usermatch_vs.setVisibility(View.VISIBLE);
		} else if(bean.getMatchType()==3){
			holder.tv_usermatch_teama.setText("团购");
			holder.tv_usermatch_teamb.setVisibility(View.GONE);
			holder.im_usermatch_vs.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.tv_usermatch_time)
		TextView tv_usermatch_time;// 时间段
		@ViewInject(R.id.tv_usermatch_date_place)
		TextView tv_usermatch_date_place;// 日期+场馆
		@ViewInject(R.id.tv_usermatch_teama)
		TextView tv_usermatch_teama;// 甲方队名
		@ViewInject(R.id.tv_usermatch_teamb)
		TextView tv_usermatch_teamb;// 乙方队名
		@ViewInject(R.id.tv_usermatch_tuan)
		TextView tv_usermatch_tuan;// 团名
		@ViewInject(R.id.tv_usercantact_group_title)
		TextView tv_usercantact_group_title;// 分组结果
		@ViewInject(R.id.im_usermatch_vs)
		ImageView im_usermatch_vs;// vs图片
		@ViewInject(R.id.ll_usermatch_teamvs)
		LinearLayout ll_usermatch_teamvs;// 队伍vs人

		public ViewHolder(View v) {
			ViewUtils.inject(this, v);
		}
	}

	@Override
	public int getPinnedHeaderState(int position) {
		return 0;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView receives the first visible position through
		// configureHeaderView; scrolls on any other list type are ignored.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	
}
