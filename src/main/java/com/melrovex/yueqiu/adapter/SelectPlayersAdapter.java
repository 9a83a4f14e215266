package com.melrovex.yueqiu.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.melrovex.yueqiu.bean.response.data.LockerRoomPlayerBean;
import com.melrovex.yueqiu_api.network.bitmap.ImageLoader;

import java.util.List;

/**
 * Signed-up players with a check box each: a tap checks or unchecks the player for the line-up.
 * With the flag cleared the grid only shows the players.
 */
public class SelectPlayersAdapter extends LockerRoomPlayersAdapter {

    private boolean flag = true;

    public SelectPlayersAdapter(List<LockerRoomPlayerBean> data, ImageLoader imageLoader) {
        super(data, imageLoader);
    }

    /**
     * @param flag true: players can be checked; false: read-only
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        convertView = super.getView(position, convertView, container);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final LockerRoomPlayerBean bean = mData.get(position);
        holder.cb_lockerroom_player_check.setVisibility(flag ? View.VISIBLE : View.GONE);
        holder.cb_lockerroom_player_check.setChecked(bean.isCheck());
        if (flag) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setCheck(!bean.isCheck());
                    notifyDataSetChanged();
                }
            });
        } else {
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }
}
