/*
 * Shows a contact list grouped by each friend's pinyin key, under a pinned header that follows the
 * list while it scrolls. Each row shows a section title when its key differs from the previous
 * row's, along with a circular avatar, the name, and a chat button that opens a chat with that
 * friend. PinnedHeaderListView calls getPinnedHeaderState and configurePinnedHeader, and onScroll
 * passes it the first visible position. The indexer maps positions to sections, so the data should
 * be sorted by key, with each key forming one run.
 */
package com.melrovex.yueqiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.UserContactBean;
import com.melrovex.yueqiu.view.mine.usercenter.UserContactSectionIndexer;
import com.melrovex.yueqiu.view.mine.usercenter.UserContactsActivity;
import com.melrovex.yueqiu_api.network.bitmap.ImageLoader;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;
import com.melrovex.yueqiu_api.view.sortindexablelistview.PinnedHeaderListView;

import java.util.List;

public class UserContactAdapter extends BaseAdapter implements
        PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    private UserContactSectionIndexer mIndexer;
    private List<UserContactBean> mData;
    private Context mContext;
    private ImageLoader mImageLoader;

    /**
     * Key of the row before the one being bound ("" for row 0). A row shows its section title when
     * its key differs from this. For example, keys A, A, B show titles on rows 0 and 2, in
     * whatever order they are bound.
     */
    private String mCurrectStoreKey = "";
    /**
     * -1 means no position is marked, and a marked position reports its header as gone.
     */
    private int mLocationPosition = -1;

    public UserContactAdapter(UserContactSectionIndexer indexer,
            List<UserContactBean> data, Context context, ImageLoader imageLoader) {
        mIndexer = indexer;
        mData = data;
        mContext = context;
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
            convertView = UIUtil.inflate(R.layout.item_usercantact_layout);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserContactBean bean = mData.get(position);
        mCurrectStoreKey = position == 0 ? "" : mData.get(position - 1).getFriendPinYinName();
        if (!mCurrectStoreKey.equals(bean.getFriendPinYinName())) {
            holder.tv_usercantact_group_title.setVisibility(View.VISIBLE);
            holder.tv_usercantact_group_title.setText(bean
                    .getFriendPinYinName());
            mCurrectStoreKey = bean.getFriendPinYinName();
        } else {
            // Hides the title explicitly, because a recycled view may still show the title of an
            // earlier row.
            holder.tv_usercantact_group_title.setVisibility(View.GONE);
        }
        // Rows without an avatar URL get the app icon directly instead of a loader call.
        if (!StringUtil.isEmpty(bean.getFriendAvatar())) {
            mImageLoader.displayCricleImage(bean.getFriendAvatar(),
                    holder.iv_usercontact_iamge, R.mipmap.app_icon);
        } else {
            holder.iv_usercontact_iamge.setImageResource(R.mipmap.app_icon);
        }
        holder.tv_usercontact_name.setText(bean.getFriendName());

        // The chat button's listener reads this tag to find its row.
        holder.iv_usercontact_chat.setTag(position);

        return convertView;
    }

    // 0: header gone, 1: header visible, 2: header pushed up by the next section
    @Override
    public int getPinnedHeaderState(int position) {
        // Negative positions, such as when the list is empty, report the header as gone.
        if (position < 0
                || (mLocationPosition != -1 && mLocationPosition == position)) {
            return 0;
        }
        // Clears the mark once a different position is checked.
        mLocationPosition = -1;
        int section = mIndexer.getSectionForPosition(position);
        // For example, with sections starting at 0, 3 and 7, position 2 is in section 0 and the
        // next section starts at 3, so 2 is its last row and the header is pushed up (2), while
        // position 1 returns 1. When the indexer returns -1 for the next section, the header stays
        // fully visible.
        int nextSectionPosition = mIndexer.getPositionForSection(section + 1);
        if (nextSectionPosition != -1
                && position == nextSectionPosition - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        TextView textView = (TextView) header
                .findViewById(R.id.tv_usercantact_group_title);
        // The header shows the key of the given position, and the alpha value is not used.
        textView.setText(mData.get(position).getFriendPinYinName());
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        try {
            // Header updates run only when the list is a PinnedHeaderListView, and any exception
            // from them is printed and dropped so scrolling goes on.
            if (view instanceof PinnedHeaderListView) {
                ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ViewHolder {
        @ViewInject(R.id.tv_usercantact_group_title)
        private TextView tv_usercantact_group_title;
        @ViewInject(R.id.iv_usercontact_iamge)
        private ImageView iv_usercontact_iamge;
        @ViewInject(R.id.tv_usercontact_name)
        private TextView tv_usercontact_name;
        @ViewInject(R.id.iv_usercontact_chat)
        private ImageView iv_usercontact_chat;

        public ViewHolder(View v) {
            ViewUtils.inject(this, v);

            iv_usercontact_chat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    UserContactBean bean = mData.get(position);
                    // The cast requires the adapter to have been built with a UserContactsActivity
                    // as its Context.
                    UserContactsActivity activity = (UserContactsActivity) mContext;
                    // openChat is static and receives the friend's ID and name from the tapped
                    // row's bean.
                    UserContactsActivity.openChat(mContext, bean.getFriendId(),
                            bean.getFriendName());
                }
            });
        }

    }

}
