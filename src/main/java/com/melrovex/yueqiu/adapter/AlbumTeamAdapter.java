/*
 * Feeds a team's album list from a list of AlbumBean, drawing every row but the last as an album
 * tile (cover, name with picture count, creation date) and the last as an add-new-album tile. Rows
 * are recycled through a ViewHolder kept in each view's tag, whose fields xUtils injects by id,
 * and cover images load through the BitmapUtils the caller passes in.
 */
package com.melrovex.yueqiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.AlbumBean;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

public class AlbumTeamAdapter extends BaseAdapter {

    private List<AlbumBean> mData;
    private BitmapUtils mBitmapUtils;
    private DateUtil mDateUtil;

    public AlbumTeamAdapter(List<AlbumBean> data, BitmapUtils bitmapUtils) {
        mData = data;
        mBitmapUtils = bitmapUtils;
        mDateUtil = DateUtil.getInstance();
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = UIUtil.inflate(R.layout.item_team_album_layout);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The last position always shows the add tile and its AlbumBean is never read, so the
        // caller's list needs one extra trailing entry: with 3 albums plus that entry, getCount is
        // 4 and position 3 is the add tile. An empty list shows no rows at all.
        if (position == getCount() - 1) {
            holder.iv_team_album_icon.setImageResource(R.mipmap.team_album_add_newalbum);
            holder.ll_team_album_albumdesc.setVisibility(View.GONE);
        } else {
            AlbumBean bean = mData.get(position);
            String cover = bean.getCover();
            if (!StringUtil.isEmpty(cover)) {
                mBitmapUtils.display(holder.iv_team_album_icon, cover);
            } else {
                holder.iv_team_album_icon.setImageResource(R.mipmap.default_album);
            }
            // A recycled view may come from the add tile, which hid this block, so it has to be
            // shown again on every album row.
            holder.ll_team_album_albumdesc.setVisibility(View.VISIBLE);
            // A name and count show as, for example, "Summer (12)".
            holder.tv_album_name.setText(bean.getName() + " (" + bean.getPicNum() + ")");
            // The "MM-dd" pattern keeps only month and day, so albums from different years can
            // show the same date.
            holder.tv_album_createtime.setText(mDateUtil.formatDate(bean.getCreateTime(), "MM-dd"));
        }

        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.iv_team_album_icon)
        ImageView iv_team_album_icon;
        @ViewInject(R.id.ll_team_album_albumdesc)
        LinearLayout ll_team_album_albumdesc;
        @ViewInject(R.id.tv_album_name)
        TextView tv_album_name;
        @ViewInject(R.id.tv_album_createtime)
        TextView tv_album_createtime;

        public ViewHolder(View v){
            ViewUtils.inject(this,v);
        }
    }
}
