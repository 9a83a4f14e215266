/*
 * Backs the city list of a PinnedHeaderListView. Rows come from mData, but the letter grouping
 * comes only from the indexer, so both must use the same order of positions. getView shows the
 * letter on the first row of each section. getPinnedHeaderState and configurePinnedHeader tell the
 * list how to draw the floating letter. onScroll asks the list to redraw that letter for the first
 * visible row. For the header to follow the scroll, this adapter must also be registered as the
 * list's scroll listener.
 */
package com.melrovex.yueqiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.CityBean;
import com.melrovex.yueqiu.view.mine.usercenter.UserContactSectionIndexer;
import com.melrovex.yueqiu_api.utils.UIUtil;
import com.melrovex.yueqiu_api.view.sortindexablelistview.PinnedHeaderListView;

import java.util.List;

/**
 * Cities sorted by their index letter, the letter shown on the first city of each letter and in
 * the pinned header while scrolling.
 */
public class CityListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    /**
     * Must hold the cities in the order the indexer's sections were built from, because a position
     * here is also a position there.
     */
    private List<CityBean> mData;
    private UserContactSectionIndexer mIndexer;
    private Context mContext;

    public CityListAdapter(List<CityBean> data, UserContactSectionIndexer indexer, Context context) {
        mData = data;
        mIndexer = indexer;
        mContext = context;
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
        if (convertView == null) {
            convertView = UIUtil.inflate(R.layout.item_city_list_layout);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: with A starting at 0 and B at 3, position 3 maps to B, whose first position is
        // 3, so the letter shows. Position 4 also maps to B, but 3 is not 4, so the title is
        // hidden.
        int section = mIndexer.getSectionForPosition(position);
        // 每个字母的第一个城市显示字母
        if (mIndexer.getPositionForSection(section) == position) {
            holder.tv_city_list_title.setVisibility(View.VISIBLE);
            holder.tv_city_list_title.setText((String) mIndexer.getSections()[section]);
        } else {
            // GONE, not INVISIBLE, so rows without a letter take no space. It must be set on every
            // bind because a recycled row may have shown a letter.
            holder.tv_city_list_title.setVisibility(View.GONE);
        }
        holder.tv_city_list_name.setText(mData.get(position).getCityName());
        return convertView;
    }

    /**
     * 0 when there is no row, 2 on the last row of a letter that another letter follows (its
     * header is pushed up), else 1.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        int section = mIndexer.getSectionForPosition(position);
        if (section == -1) {
            return 0;
        }
        // Example: B starts at 3 and C at 7. For position 6 the next start is 7, and 6 equals 7
        // minus 1, so 2 is returned and the B header is pushed up as C arrives. When the indexer
        // answers -1 for the following section, the header stays fixed at state 1.
        int nextSectionPosition = mIndexer.getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // Called with the first visible position, so the header letter tracks whichever section is
        // at the top of the list.
        int section = mIndexer.getSectionForPosition(position);
        TextView title = (TextView) header.findViewById(R.id.tv_city_list_title);
        title.setVisibility(View.VISIBLE);
        title.setText((String) mIndexer.getSections()[section]);
        // The header is a city row; it shows only the letter.
        header.findViewById(R.id.tv_city_list_name).setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The instanceof check guards the cast; under any other AbsListView the scroll event does
        // nothing.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    class ViewHolder {
        @ViewInject(R.id.tv_city_list_title)
        TextView tv_city_list_title;
        @ViewInject(R.id.tv_city_list_name)
        TextView tv_city_list_name;

        public ViewHolder(View v) {
            ViewUtils.inject(this, v);
        }
    }
}
