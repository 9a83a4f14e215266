/*
 * Shows the rows of a user profile screen, one per InfoBean: a label, an optional circular image,
 * an optional text value, an optional arrow and a tag text. Three flags on each bean decide which
 * of the optional views are shown. The bean's single data string is loaded as an image URL when
 * the image flag is set and shown as text when the text flag is set. Images go through the
 * ImageLoader given to the constructor, with the app icon as the fallback.
 */
package com.melrovex.yueqiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.userinfo.InfoBean;
import com.melrovex.yueqiu_api.network.bitmap.ImageLoader;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

public class UserInfoAdapter extends BaseAdapter {

    private List<InfoBean> mData;
    private ImageLoader mImageLoader;

    public UserInfoAdapter(List<InfoBean> data, ImageLoader imageLoader) {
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = UIUtil.inflate(R.layout.item_userinfo_layout);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        InfoBean bean = mData.get(position);
        holder.tv_userinfo_item_name.setText(bean.getItem());
        // All three visibilities are set on every bind, so a recycled row never keeps another
        // row's layout.
        holder.iv_userinfo_user_icon
                .setVisibility(bean.isImageVisable() ? View.VISIBLE
                        : View.GONE);
        holder.tv_userinfo_user_value
                .setVisibility(bean.isTextVisable() ? View.VISIBLE : View.GONE);
        holder.iv_userinfo_user_arrow
                .setVisibility(bean.isIconVisable() ? View.VISIBLE : View.GONE);
        // When both the image flag and the text flag are set, the same data string is loaded as an
        // image and also shown as text.
        if (bean.isImageVisable()) {
            mImageLoader.displayCricleImage(bean.getData(),
                    holder.iv_userinfo_user_icon, R.mipmap.app_icon);
        }
        // When the text is hidden, the old text stays in the view, but the view is gone.
        if (bean.isTextVisable()) {
            holder.tv_userinfo_user_value.setText(bean.getData());
        }
        // Set on every row, whatever the flags are.
        holder.tv_userinfo_user_tag.setText(bean.getTag());
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.tv_userinfo_item_name)
        private TextView tv_userinfo_item_name;
        @ViewInject(R.id.iv_userinfo_user_icon)
        private ImageView iv_userinfo_user_icon;
        @ViewInject(R.id.tv_userinfo_user_value)
        private TextView tv_userinfo_user_value;
        @ViewInject(R.id.iv_userinfo_user_arrow)
        private ImageView iv_userinfo_user_arrow;
        @ViewInject(R.id.tv_userinfo_user_tag)
        private TextView tv_userinfo_user_tag;

        /**
         * ViewUtils fills each annotated field with the child view that has the matching id, so
         * the listed ids must exist in the row layout.
         */
        public ViewHolder(View v) {
            ViewUtils.inject(this, v);
        }

    }
}
