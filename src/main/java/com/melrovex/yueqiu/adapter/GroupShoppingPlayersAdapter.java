package com.melrovex.yueqiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melrovex.yueqiu_api.network.bitmap.ImageLoader;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.MemberImageBean;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

/**
 * 团购已参团球员头像（横向列表） (plain form written in issue 8's tree so that the group buy screen compiles)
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
			convertView = UIUtil.inflate(R.layout.item_ordertime_image);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_ordertime_image);
		String url = mData.get(position).getMemberAvatar();
		if (!StringUtil.isEmpty(url)) {
			imageLoader.displayCricleImage(url, image, R.mipmap.app_icon);
		}
		return convertView;
	}
}
