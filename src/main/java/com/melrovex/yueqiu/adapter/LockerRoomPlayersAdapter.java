/*
 * Backs a grid of signed-up players. Each cell is inflated once, bound through a ViewHolder stored
 * in its tag, and filled with the face and name of the LockerRoomPlayerBean at that position.
 * SelectPlayersAdapter calls this getView first and then reads the same holder back from the tag
 * to drive the check box, so the tag must keep holding a ViewHolder.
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
import com.melrovex.yueqiu.bean.response.data.LockerRoomPlayerBean;
import com.melrovex.yueqiu_api.network.bitmap.ImageLoader;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

/**
 * Grid adapter for the players signed up for a team activity: face and name.
 */
public class LockerRoomPlayersAdapter extends BaseAdapter {

    /**
     * Protected so that subclasses read beans at the same positions. The list is not copied, so
     * outside changes show after notifyDataSetChanged.
     */
    protected List<LockerRoomPlayerBean> mData;
    protected ImageLoader mImageLoader;

    public LockerRoomPlayersAdapter(List<LockerRoomPlayerBean> data, ImageLoader imageLoader) {
        mData = data;
        mImageLoader = imageLoader;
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
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = UIUtil.inflate(R.layout.item_lockerroom_player_layout);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LockerRoomPlayerBean bean = mData.get(position);
        // The default avatar is set before the load, so a recycled cell does not keep the previous
        // player's face if the load does not replace it.
        holder.iv_lockerroom_player_icon.setImageResource(R.mipmap.default_player_avatar);
        mImageLoader.displayCricleImage(bean.getMemberAvatar(), holder.iv_lockerroom_player_icon, R.mipmap.default_player_avatar);
        holder.tv_lockerroom_player_name.setText(bean.getMemberName());
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.iv_lockerroom_player_icon)
        ImageView iv_lockerroom_player_icon;
        @ViewInject(R.id.tv_lockerroom_player_name)
        TextView tv_lockerroom_player_name;
        /**
         * Injected here, but this class never touches it; SelectPlayersAdapter sets its visibility
         * and checked state.
         */
        @ViewInject(R.id.cb_lockerroom_player_check)
        CheckBox cb_lockerroom_player_check;

        public ViewHolder(View v) {
            ViewUtils.inject(this, v);
        }
    }
}
