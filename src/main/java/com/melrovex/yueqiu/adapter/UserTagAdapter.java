/*
 * Shows tag rows, each a check box with a name, and lets the user tick at most maxTagCount of
 * them. getView binds each row from its CheckBean and tags the box with its position;
 * onCheckedChanged reads that position back, updates the bean and selectTag, then redraws so every
 * box matches its bean. The beans' checked flags are the state that counts: getCheckedCount and
 * getSelectTagList both rescan them. A refused tick shows the hint through the context, which must
 * then be a BaseActivity.
 */
package com.melrovex.yueqiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.userinfo.CheckBean;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class UserTagAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
	/**
	 * The caller's list is used as given, so ticking here sets flags on the caller's own beans.
	 */
	private List<CheckBean> mData;
	/**
	 * Starts empty even if some beans arrive checked; getSelectTagList rebuilds it from the beans.
	 */
	private ArrayList<String> selectTag;
	private int maxTagCount;
	private String mHint;
	private Context mContext;

	public UserTagAdapter(List<CheckBean> data, int maxCount,String hint,Context context) {
		mData = data;
		maxTagCount = maxCount;
		selectTag = new ArrayList<String>();
		this.mHint = hint;
		this.mContext = context;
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
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = UIUtil.inflate(R.layout.item_user_tag);
			holder = new ViewHolder(view);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		CheckBean bean = mData.get(position);
		// The row's old listener must not take this bean's state for the row it showed before.
		holder.cb_user_tag_state.setOnCheckedChangeListener(null);
		holder.cb_user_tag_state.setChecked(bean.isChecked());
		// Set on every bind because a recycled row may now show another item, and onCheckedChanged
		// uses it to find the bean.
		holder.cb_user_tag_state.setTag(position);
		holder.tv_user_tag_text.setText(bean.getName());
		holder.cb_user_tag_state.setOnCheckedChangeListener(this);

		return view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int position = (Integer) buttonView.getTag();
		if (isChecked) {
			// With maxTagCount 3 and three beans checked, a fourth tick finds 3 not below 3,
			// leaves the bean unchecked and shows the hint, and the redraw below clears the box
			// again.
			if (getCheckedCount() < maxTagCount) {
				mData.get(position).setChecked(true);
				selectTag.add(mData.get(position).getName());
			}else{
				if (mHint != null && !mHint.isEmpty() && mContext != null && !mData.get(position).isChecked()) {
					((BaseActivity)mContext).showMessage(mHint);
				}
			}
		} else {
			mData.get(position).setChecked(false);
			selectTag.remove(mData.get(position).getName());
		}
		Logger.e("selectCOunt==" + selectTag.size());
		notifyDataSetChanged();
	}

	private int getCheckedCount() {
		int count = 0;
		for (CheckBean cb : mData) {
			if (cb.isChecked()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns the adapter's own list, which the next call clears and refills.
	 */
	public ArrayList<String> getSelectTagList() {
		selectTag.clear();
		for (CheckBean cb : mData) {
			if (cb.isChecked()) {
				selectTag.add(cb.getName());
			}
		}
		return selectTag;
	}

	class ViewHolder {

		public ViewHolder(View v) {
			ViewUtils.inject(this, v);
		}

		@ViewInject(R.id.cb_user_tag_state)
		CheckBox cb_user_tag_state;
		@ViewInject(R.id.tv_user_tag_text)
		TextView tv_user_tag_text;
	}
}
