/*
 * Backs a list of activities. Each row is inflated once, and its two views are found once through
 * a ViewHolder stored in the row's tag. On every bind the row is filled with the title and image
 * of the ActivityBean at that position.
 */
package com.melrovex.yueqiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.ActivityBean;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

/**
 * Activities of a city: image and title per row.
 */
public class ActivitiesAdapter extends BaseAdapter {

    /**
     * Kept as given and read live by getCount and getView, so it must not be null, and changes to
     * it show only after notifyDataSetChanged.
     */
    private List<ActivityBean> mData;
    private BitmapUtils mBitmapUtils;

    public ActivitiesAdapter(List<ActivityBean> data, BitmapUtils bitmapUtils) {
        mData = data;
        mBitmapUtils = bitmapUtils;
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
        ViewHolder holder = null;
        // A new row is inflated and injected once; a recycled row brings its holder in the tag,
        // which saves a view lookup on every scroll.
        if (convertView == null) {
            convertView = UIUtil.inflate(R.layout.item_activities_layout);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivityBean bean = mData.get(position);
        holder.tv_activity_title.setText(bean.getTitle());
        // The default image is set first because a recycled row still shows the previous
        // activity's picture; without this, a row with an empty image URL would keep the wrong one
        // until BitmapUtils loads a new one.
        holder.iv_activity_image.setImageResource(R.mipmap.activity_default_image);
        if (!StringUtil.isEmpty(bean.getImage())) {
            mBitmapUtils.display(holder.iv_activity_image, bean.getImage());
        }
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.iv_activity_image)
        ImageView iv_activity_image;
        @ViewInject(R.id.tv_activity_title)
        TextView tv_activity_title;

        public ViewHolder(View v) {
            ViewUtils.inject(this, v);
        }
    }
}
