/*
 * Shows a fixed settings menu from the ITEMS array. The row position is also the item id, so a
 * click handler tells rows apart by position alone, and the order of ITEMS fixes what each
 * position means.
 */
package com.melrovex.yueqiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu_api.utils.UIUtil;

/**
 * The five fixed rows of the settings screen, in the order UserSettingActivity handles them.
 */
public class UserSettingAdapter extends BaseAdapter {

    /**
     * Inserting or reordering a label shifts every later position, so code that acts on clicked
     * positions must change along with it.
     */
    private static final String[] ITEMS = {"绑定手机", "修改密码", "用户协议", "客服", "关于我们"};

    @Override
    public int getCount() {
        return ITEMS.length;
    }

    @Override
    public Object getItem(int position) {
        return ITEMS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = UIUtil.inflate(R.layout.item_usersetting_layout);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Only the label varies per row, so the setText below fully resets a recycled row.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_usersetting_item_name.setText(ITEMS[position]);
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.tv_usersetting_item_name)
        TextView tv_usersetting_item_name;

        public ViewHolder(View v) {
            ViewUtils.inject(this, v);
        }
    }
}
