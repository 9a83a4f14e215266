/*
 * Lists teams one name per row, in list order, with the row's position as its id. No holder is
 * kept, so the name view is found again on each bind.
 */
package com.melrovex.yueqiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.TeamBean;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

/**
 * 我的球队列表（选择球队对话框）：每行显示球队名称
 */
public class MyTeamListAdapter extends BaseAdapter {
    /**
     * Stored as given and read on every call; it must not be null, because getCount reads its
     * size.
     */
    private List<TeamBean> mData;

    public MyTeamListAdapter(List<TeamBean> data) {
        this.mData = data;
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
        // The id is only the position, so once the list changes, an id no longer names the same
        // team.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = UIUtil.inflate(R.layout.item_myteam_list_layout);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_myteam_list_name);
        name.setText(mData.get(position).getName());
        return convertView;
    }
}
