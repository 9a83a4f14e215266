/*
 * Shows team members as rows with an avatar, a name and a selected marker, and lets the user
 * toggle each member by tapping the avatar. The checked state lives on each TeamMemberBean in the
 * caller's list, not in the row. A tap flips the bean's flag and calls notifyDataSetChanged, and
 * the rebind in fillData then shows or hides the marker from that flag. Rows are recycled through
 * a ViewHolder stored in the row's tag and injected by xUtils.
 */
package com.melrovex.yueqiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.TeamMemberBean;
import com.melrovex.yueqiu_api.network.bitmap.ImageLoader;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;
import com.melrovex.yueqiu_api.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知球员列表
 * 
 */
public class InformPlayersAdapter extends BaseAdapter {

	private List<TeamMemberBean> mData;
	private ImageLoader mImageLoader;
	private List<String> mcheckItem;
	private CheckBox checkAll;

	public InformPlayersAdapter(List<TeamMemberBean> data, ImageLoader imageLoader, CheckBox cb_inform_player_all) {
		this.mData = data;
		this.mImageLoader = imageLoader;
		this.checkAll = cb_inform_player_all;
		this.mcheckItem = new ArrayList<String>();
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}
	
	@Override
	public Object getItem(int i) {
		return mData.get(i);
	}
	
	@Override
	public long getItemId(int i) {
		return i;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = UIUtil.inflate(R.layout.item_inform_player_layout);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		fillData(position, holder);
		return convertView;
	}

	/**
	 * Runs on every bind, so a recycled row gets a fresh listener for its current position and
	 * toggles only the member it now shows.
	 */
	private void fillData(final int position, ViewHolder holder) {
		// The marker is set from the bean flag on every bind, which also replaces whatever a
		// recycled row showed before.
		holder.civ_inform_selected.setVisibility(mData.get(position).isCheck() ? View.VISIBLE : View.GONE);
		holder.civ_inform_unselect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//设置当前的check值，并刷新界面
				mData.get(position).setCheck(!mData.get(position).isCheck());
				InformPlayersAdapter.this.notifyDataSetChanged();
			}
		});
		holder.tv_inform_player_name.setText(mData.get(position).getMemberName());
		// An empty avatar address skips the loader call and shows the default icon.
		if (!StringUtil.isEmpty(mData.get(position).getMemberAvatar())) {
			// The app icon is passed as the loader's fallback image, the same icon shown when no
			// avatar address exists.
			mImageLoader.displayCricleImage(mData.get(position).getMemberAvatar(),holder.civ_inform_unselect,R.mipmap.app_icon);
		} else {
			holder.civ_inform_unselect.setImageResource(R.mipmap.app_icon);
		}
	}

	class ViewHolder {
		@ViewInject(R.id.civ_inform_unselect)
		CircleImageView civ_inform_unselect;
		@ViewInject(R.id.civ_inform_selected)
		ImageView civ_inform_selected;
		@ViewInject(R.id.tv_inform_player_name)
		TextView tv_inform_player_name;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
