package com.melrovex.yueqiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melrovex.yueqiu.bean.response.data.LockerRoomPlayerBean;
import com.melrovex.yueqiu_api.network.bitmap.ImageLoader;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

/**
 * Plain image cells (scaffold so the team screens compile; the owning issue's version replaces it).
 */
public class SelectPlayersAdapter extends BaseAdapter {
    private List<LockerRoomPlayerBean> mData;

    public SelectPlayersAdapter(List<LockerRoomPlayerBean> data, ImageLoader loader) {
        this.mData = data;
    }

    public void setFlag(boolean flag) {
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
        return convertView instanceof ImageView ? convertView : new ImageView(UIUtil.getContext());
    }
}
