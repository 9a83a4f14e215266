/*
 * Backs a list of named checkboxes whose checked state lives in the CheckBean items, not in the
 * CheckBox widgets. Tapping a row toggles its bean and redraws the list, and getView copies each
 * bean's state back onto the recycled widget. An optional cap limits how many beans can be checked
 * at once. When a tap would go over it, the bean stays unchecked, and the hint is shown as a
 * message if a hint and a context were given.
 */
package com.melrovex.yueqiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.userinfo.CheckBean;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

public class CheckBoxListAdapter extends BaseAdapter {

    private List<CheckBean> mData;

    /**
     * A negative value, including the default -1, means no cap. A cap of 0 blocks every new check.
     */
    private int maxCheckedCount = -1;
    private String mExcedHint;
    /**
     * Only used to show mExcedHint when the cap is hit, where it is cast to BaseActivity, so it
     * must be one of those when a hint is set.
     */
    private Context mContext = null;

    public CheckBoxListAdapter(List<CheckBean> data) {
        mData = data;
    }

    public CheckBoxListAdapter(List<CheckBean> data, int maxCount, String excedHint, Context context) {
        mData = data;
        maxCheckedCount = maxCount;
        mExcedHint = excedHint;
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
            convertView = UIUtil.inflate(R.layout.item_checkbox_list_layout);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_checkbox_item_name.setText(mData.get(position).getName());
        // The position travels in the tag because the click listener is created once per inflated
        // view and must find the current item each time the view is reused.
        holder.rl_tag_layout.setTag(Integer.valueOf(position));
        // The widget is set from the bean on every bind, so a recycled checkbox never keeps
        // another row's state.
        holder.cb_checkbox_item_state.setChecked(mData.get(position).isChecked());
        return convertView;
    }

    /**
     * Scans the whole list on each call, so every tap under a cap costs one pass over the items.
     */
    public int getCheckedCount() {
        int count = 0;
        for (CheckBean cb : mData) {
            if (cb.isChecked()) {
                count++;
            }
        }
        return count;
    }

    class ViewHolder {
        @ViewInject(R.id.rl_tag_layout)
        RelativeLayout rl_tag_layout;
        @ViewInject(R.id.tv_checkbox_item_name)
        TextView tv_checkbox_item_name;
        @ViewInject(R.id.cb_checkbox_item_state)
        CheckBox cb_checkbox_item_state;

        public ViewHolder(View v) {
            ViewUtils.inject(this, v);
            rl_tag_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    if (!mData.get(pos).isChecked()) {
                        if (maxCheckedCount < 0) {
                            mData.get(pos).setChecked(true);
                        } else {
                            // With a cap of 3 and 3 beans checked, the count equals the cap and
                            // the tap is refused. Unchecking never goes through this limit.
                            if (getCheckedCount() < maxCheckedCount) {
                                mData.get(pos).setChecked(true);
                            } else {// 达到 限制添加的数量
                                if (mExcedHint != null && !mExcedHint.isEmpty() && mContext != null) {
                                    ((BaseActivity) mContext).showMessage(mExcedHint);
                                }
                            }
                        }
                    } else {
                        mData.get(pos).setChecked(false);
                    }
                    // Redraws the visible rows so their checkboxes pick up the changed beans.
                    // Refused taps also redraw.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public List<CheckBean> getmData() {
        return mData;
    }

    /**
     * Replacing the list does not refresh the view, so notifyDataSetChanged must follow.
     */
    public void setmData(List<CheckBean> mData) {
        this.mData = mData;
    }

    public int getMaxCheckedCount() {
        return maxCheckedCount;
    }

    /**
     * Changing the cap leaves beans that are already checked alone, so the count can stay above a
     * lowered cap until rows are unchecked.
     */
    public void setMaxCheckedCount(int maxCheckedCount) {
        this.maxCheckedCount = maxCheckedCount;
    }
}
