/*
 * Shows one avatar tile per member bean, in list order, in a horizontal strip. Rows keep no
 * holder, so the image view is found again on each bind.
 */
package com.melrovex.yueqiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.MemberImageBean;
import com.melrovex.yueqiu_api.network.bitmap.ImageLoader;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

/**
 * 团购详情：已参团球员头像（横向列表）
 */
public class GroupShoppingPlayersAdapter extends BaseAdapter {

	private List<MemberImageBean> mData;
	private ImageLoader imageLoader;

	public GroupShoppingPlayersAdapter(List<MemberImageBean> data, ImageLoader imageLoader) {
		this.mData = data;
		this.imageLoader = imageLoader;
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
			convertView = UIUtil.inflate(R.layout.item_groupshopping_player);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.civ_group_shopping_player);
		String url = mData.get(position).getMemberAvatar();
		// Both branches set the avatar, so a recycled tile is always overwritten. An empty URL
		// shows the app icon directly with no load; otherwise the URL goes to displayCricleImage
		// together with the app icon.
		if (StringUtil.isEmpty(url)) {
			avatar.setImageResource(R.mipmap.app_icon);
		} else {
			imageLoader.displayCricleImage(url, avatar, R.mipmap.app_icon);
		}
		return convertView;
	}
}
