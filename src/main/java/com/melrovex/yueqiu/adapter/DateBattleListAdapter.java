/*
 * Shows a list of match challenges grouped into sections by a UserContactSectionIndexer, with a
 * title on each section's first row and a pinned header that follows the scroll. getView binds
 * each row and asks the indexer whether that row opens a section. As the list scrolls, onScroll
 * asks the PinnedHeaderListView to reconfigure its header for the first visible row.
 * getPinnedHeaderState and configurePinnedHeader supply that header's state and title from the
 * same indexer. The indexer and the data list must describe the same positions, because every
 * section lookup passes a list position straight through.
 */
package com.melrovex.yueqiu.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.DateBattleBean;
import com.melrovex.yueqiu.view.mine.usercenter.UserContactSectionIndexer;
import com.melrovex.yueqiu_api.utils.UIUtil;
import com.melrovex.yueqiu_api.view.sortindexablelistview.PinnedHeaderListView;

import java.util.List;

public class DateBattleListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    /**
     * Maps list positions to sections and back. Its sections must be Strings, because
     * configurePinnedHeader casts them.
     */
    private UserContactSectionIndexer mIndexer;
    private List<DateBattleBean> mData;
    private int mLocationPosition = -1;

    public DateBattleListAdapter(UserContactSectionIndexer userContactSectionIndexer, List<DateBattleBean> data) {
        mIndexer = userContactSectionIndexer;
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
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = UIUtil.inflate(R.layout.item_datebattle_layout);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DateBattleBean bean = mData.get(position);
        int section = mIndexer.getSectionForPosition(position);
        // A row shows the inline title only when it is the first position of its section. With
        // sections starting at 0 and 4, rows 0 and 4 show it and the others hide it. The label
        // comes from that first row's status: 0 gives the waiting text and any other value gives
        // the success text.
        if (mIndexer.getPositionForSection(section) == position) {
            holder.tv_datebattle_title.setVisibility(View.VISIBLE);
            holder.tv_datebattle_title.setText(bean.getStatus() == 0 ? "等待应战" : "应战成功");
        } else {
            holder.tv_datebattle_title.setVisibility(View.GONE);
        }
        bindData(bean, holder);

        return convertView;
    }

    /**
     * Fills every text field on each bind, so nothing from a recycled row survives. With status 0,
     * the second team slot shows the waiting text instead of a team name.
     */
    private void bindData(DateBattleBean bean, ViewHolder holder) {
        holder.tv_datebattle_teama.setText(bean.getFromTeamName());
        if (bean.getStatus() == 0) {
            holder.tv_datebattle_teamb.setText("等待应战");
        } else {
            holder.tv_datebattle_teamb.setText(bean.getToTeamName());
        }
        if (bean.isPhoneOnly()) {
            holder.tv_datebattle_phone_online.setText("自行订场-面结");
        } else {
            holder.tv_datebattle_phone_online.setText("在线订场");
        }
        // The amount gets a yuan sign in front, so 200 shows as ￥200.
        holder.tv_datebattle_price.setText("￥" + bean.getToMoney());
        holder.tv_datebattle_score.setText(bean.getFootballTypeMemberCount() + " VS " + bean.getFootballTypeMemberCount());
        // The newline puts the play date and the period on two lines.
        holder.tv_datebattle_time.setText(bean.getPlayDate() + "\n" + bean.getPeriodValue());
        holder.tv_datebattle_palce.setText(bean.getFootballName());
        holder.tv_datebattle_address.setText(bean.getFootballAddress());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * This only fires if the adapter is registered as the list's scroll listener, and it does
     * nothing for lists that are not a PinnedHeaderListView.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    /**
     * Returns 0 for a negative position or one equal to mLocationPosition. Returns 2 when the
     * position is the last row before the next section starts, and 1 otherwise. If the next
     * section starts at 5, position 4 gives 2 and positions 0 to 3 give 1. A next-section position
     * of -1 counts as no next section, so rows of the last section give 1.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        if (position >= 0 && (mLocationPosition == -1 || mLocationPosition != position)) {
            mLocationPosition = -1;
            int section = mIndexer.getSectionForPosition(position);
            int nextSectionPosition = mIndexer.getPositionForSection(section + 1);
            if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
                return 2;
            }
            return 1;
        }
        return 0;
    }

    /**
     * The alpha argument is unused. The header text is the section title for the given position,
     * and its background is set to a fixed color on each call.
     */
    @Override
    public void configurePinnedHeader(View headerView, int position, int alpha) {
        int section = mIndexer.getSectionForPosition(position);
        String title = (String) mIndexer.getSections()[section];
        TextView tv = (TextView) headerView.findViewById(R.id.tv_usercantact_group_title);
        tv.setBackgroundColor(Color.parseColor("#4D6757"));
        tv.setText(title);
    }

    /**
     * xUtils fills these fields from their ids when the holder is built, which happens once per
     * inflated row.
     */
    class ViewHolder {
        @ViewInject(R.id.tv_datebattle_title)
        TextView tv_datebattle_title;
        @ViewInject(R.id.tv_datebattle_teama)
        TextView tv_datebattle_teama;
        @ViewInject(R.id.tv_datebattle_phone_online)
        TextView tv_datebattle_phone_online;
        @ViewInject(R.id.tv_datebattle_price)
        TextView tv_datebattle_price;
        @ViewInject(R.id.tv_datebattle_teamb)
        TextView tv_datebattle_teamb;
        @ViewInject(R.id.tv_datebattle_score)
        TextView tv_datebattle_score;
        @ViewInject(R.id.tv_datebattle_time)
        TextView tv_datebattle_time;
        @ViewInject(R.id.tv_datebattle_palce)
        TextView tv_datebattle_palce;
        @ViewInject(R.id.tv_datebattle_address)
        TextView tv_datebattle_address;

        public ViewHolder(View v) {
            ViewUtils.inject(this, v);
        }
    }
}
