/*
 * A centered list of teams that reports the tapped team to a listener set by the caller. The
 * constructor builds the view and an adapter over an internal list that the dialog owns. setData
 * replaces that list's contents in place, refreshes the list, and then installs the row handler
 * that maps a tapped position back to a team. Rows do nothing when tapped until setData runs, and
 * the listener is read at click time.
 */
package com.melrovex.yueqiu.utils.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.MyTeamListAdapter;
import com.melrovex.yueqiu.bean.response.data.TeamBean;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamListDialog extends Dialog {
	@ViewInject(R.id.lv_teamlist_dialog)
	ListView lv_teamlist_dialog;

	private MyTeamListAdapter adapter;

	/**
	 * The adapter holds this same list instance, so the list is only cleared and refilled, never
	 * reassigned.
	 */
	private List<TeamBean> mData;
	private ItemClickListener mListener;
	private String extraData1;

	public interface ItemClickListener {
		void OnItemClick(TeamBean bean);
	}

	public TeamListDialog(Context context) {
		this(context, R.style.addphoto_dialog);
	}

	public TeamListDialog(Context context, int theme) {
		super(context, theme);
		View v = UIUtil.inflate(R.layout.dialog_teamlist);
		ViewUtils.inject(this, v);
		getWindow().setGravity(Gravity.CENTER);
		setCanceledOnTouchOutside(false);
		setContentView(v);
		mData = new ArrayList<TeamBean>();
		adapter = new MyTeamListAdapter(mData);
		lv_teamlist_dialog.setAdapter(adapter);

	}

	public void setData(List<TeamBean> data) {
		this.mData.clear();
		// addAll copies the caller's elements in, so later changes to the caller's list do not
		// reach the dialog.
		this.mData.addAll(data);
		adapter.notifyDataSetChanged();
		// Registered again on every call, and each registration replaces the previous one, so only
		// one row handler is active at a time.
		lv_teamlist_dialog
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes mData directly, which holds because the adapter is
						// built over this same list and no header views are added here.
						TeamBean bean = mData.get(position);
						if(mListener != null){
							mListener.OnItemClick(bean);
						}
					}
				});
	}

	/**
	 * Read at click time, so it can be set or replaced at any point; a null listener makes row
	 * taps do nothing.
	 */
	public void setItemClickListener(ItemClickListener listener) {
		mListener = listener;
	}

	public String getExtraData1() {
		return extraData1;
	}

	public void setExtraData1(String extraData1) {
		this.extraData1 = extraData1;
	}
}
