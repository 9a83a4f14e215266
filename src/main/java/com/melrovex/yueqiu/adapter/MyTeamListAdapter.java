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
 * Rows of the team picker (TeamListDialog): one team name per row, over the dialog's own list.
 */
public class MyTeamListAdapter extends BaseAdapter {

    private List<TeamBean> mData;

    public MyTeamListAdapter(List<TeamBean> data) {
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
        if (convertView == null) {
            convertView = UIUtil.inflate(R.layout.item_myteam_list);
        }
        ((TextView) convertView).setText(mData.get(position).getName());
        return convertView;
    }
}
