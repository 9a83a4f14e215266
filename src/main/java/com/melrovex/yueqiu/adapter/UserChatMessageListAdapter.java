/*
 * Backs a chat list where each item is only a Boolean: true inflates the left-side layout and
 * false the right-side one. updateData replaces the whole list and redraws it. Because the adapter
 * declares no view types, ListView may hand a row either kind of recycled view, so getView checks
 * which side the recycled view was built for.
 */
package com.melrovex.yueqiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

public class UserChatMessageListAdapter extends BaseAdapter {
	private List<Boolean> cList = null;
	private Context mContext = null;

	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}

	public UserChatMessageListAdapter(Context context, List<Boolean> list) {
		mContext = context;
		cList = list;
	}

	/**
	 * The list is swapped by reference, not copied.
	 */
	public void updateData(List<Boolean> list) {
		cList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cList.size();
	}

	@Override
	public Object getItem(int position) {
		return cList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null element in the list fails here when it is unboxed to a boolean.
		boolean isComMsg = cList.get(position);
		ViewHolder viewHolder = null;
		// A recycled view inflated for the other side is not reused.
		if (convertView == null || ((ViewHolder) convertView.getTag()).isComMsg != isComMsg) {
			if (isComMsg) {
				convertView = UIUtil.inflate(R.layout.item_userchat_left);
			} else {
				convertView = UIUtil.inflate(R.layout.item_userchat_right);
			}
			viewHolder = new ViewHolder();
			viewHolder.ivHead = (ImageView) convertView
					.findViewById(R.id.item_userhead_iv);
			viewHolder.tvMsg = (TextView) convertView
					.findViewById(R.id.item_chatmsg_tv);
			viewHolder.tvSendTime = (TextView) convertView
					.findViewById(R.id.item_sendtime_tv);
			// Records which layout this holder belongs to, so later binds can compare it with the
			// row they need.
			viewHolder.isComMsg = isComMsg;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvSendTime.setText("1111");
		viewHolder.tvMsg.setText("AAAA");

		return convertView;
	}

	private class ViewHolder {
		public ImageView ivHead;
		public TextView tvSendTime;
		public TextView tvMsg;
		public boolean isComMsg = true;
	}
}
