package com.melrovex.yueqiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.LockerRoomPlayerBean;
import com.melrovex.yueqiu_api.network.bitmap.ImageLoader;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

/**
 * 更衣室已报名球员的头像网格
 */
public class LockerRoomPlayersAdapter extends BaseAdapter {
    private List<LockerRoomPlayerBean> mData;
    private ImageLoader mImageLoader;

    public LockerRoomPlayersAdapter(List<LockerRoomPlayerBean> data, ImageLoader imageLoader) {
        this.mData = data;
        this.mImageLoader = imageLoader;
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
        ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(UIUtil.getContext());
        mImageLoader.displayCricleImage(mData.get(position).getMemberAvatar(), iv, R.mipmap.app_icon);
        return iv;
    }
}
