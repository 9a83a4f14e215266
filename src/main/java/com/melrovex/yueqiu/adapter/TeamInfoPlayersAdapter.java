/*
 * Shows team members in a grid as avatar plus name, one cell per TeamMemberBean in list order.
 * Cells are inflated once and bound through a ViewHolder kept in their tag. The avatar comes from
 * the member's URL through ImageLoader, or is the app icon when the URL is empty.
 */
package com.melrovex.yueqiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.TeamMemberBean;
import com.melrovex.yueqiu_api.network.bitmap.ImageLoader;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;
import com.melrovex.yueqiu_api.view.custom.CircleImageView;

import java.util.List;

/**
 * 球队详情的球员网格：头像和昵称
 */
public class TeamInfoPlayersAdapter extends BaseAdapter {
    /**
     * Not copied and read on every call, so it must not be null, and changes need
     * notifyDataSetChanged to show.
     */
    private List<TeamMemberBean> mData;
    private ImageLoader mImageLoader;

    public TeamInfoPlayersAdapter(List<TeamMemberBean> data, ImageLoader imageLoader) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = UIUtil.inflate(R.layout.item_teaminfo_player_layout);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeamMemberBean bean = mData.get(position);
        holder.tv_teaminfo_player_name.setText(bean.getMemberName());
        // Both branches set the avatar, which matters for recycled cells: an empty URL sets the
        // app icon explicitly instead of leaving the last member's picture.
        if (!StringUtil.isEmpty(bean.getMemberAvatar())) {
            mImageLoader.displayCricleImage(bean.getMemberAvatar(), holder.civ_teaminfo_player_icon, R.mipmap.app_icon);
        } else {
            holder.civ_teaminfo_player_icon.setImageResource(R.mipmap.app_icon);
        }
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.civ_teaminfo_player_icon)
        CircleImageView civ_teaminfo_player_icon;
        @ViewInject(R.id.tv_teaminfo_player_name)
        TextView tv_teaminfo_player_name;

        ViewHolder(View v) {
            ViewUtils.inject(this, v);
        }
    }
}
