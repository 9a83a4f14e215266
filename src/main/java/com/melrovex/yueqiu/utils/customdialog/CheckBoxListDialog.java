/*
 * A centered list dialog of checkable items, sized to half the screen height and 80% of its width
 * each time it is shown. The list constructor wraps the given beans in an adapter that also
 * carries a maximum checked count. The update method swaps the data and the limit together and
 * then redraws the list. The OK label only dismisses the dialog and reports nothing itself.
 */
package com.melrovex.yueqiu.utils.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.CheckBoxListAdapter;
import com.melrovex.yueqiu.bean.userinfo.CheckBean;
import com.melrovex.yueqiu_api.utils.ScreenUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

public class CheckBoxListDialog extends Dialog implements
		android.view.View.OnClickListener {
	@ViewInject(R.id.tv_checkbox_list_title)
	TextView tv_checkbox_list_title;
	@ViewInject(R.id.tv_checkbox_list_ok)
	TextView tv_checkbox_list_ok;
	@ViewInject(R.id.lv_checkbox_list)
	ListView lv_checkbox_list;

	private CheckBoxListAdapter adapter;

	/**
	 * Only this constructor creates the adapter and wires the OK label; update and setMaxTag rely
	 * on it, and the theme-only constructor leaves the adapter unset.
	 */
	public CheckBoxListDialog(Context context, List<CheckBean> data) {
		this(context, R.style.checkbox_dialog);
		adapter = new CheckBoxListAdapter(data);
		lv_checkbox_list.setAdapter(adapter);
		tv_checkbox_list_ok.setOnClickListener(this);
	}

	public CheckBoxListDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	private void initView(Context context) {
		View v = UIUtil.inflate(R.layout.dialog_checkbox_list);
		ViewUtils.inject(this, v);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(v);
	}

	/**
	 * The limit is set before notifyDataSetChanged so that the redrawn rows see both the new data
	 * and the new limit.
	 */
	public void update(List<CheckBean> data, int max) {
		adapter.setmData(data);
		adapter.setMaxCheckedCount(max);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Changes the limit without a redraw, so rows already on screen keep their state until the
	 * next refresh.
	 */
	public void setMaxTag(int max) {
		adapter.setMaxCheckedCount(max);
	}

	/**
	 * Only the OK label is registered with this listener, so any click here means close.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}

	public void setDialogTitle(String title) {
		tv_checkbox_list_title.setText(title);
	}

	@Override
	public void show() {
		// Sizing is applied on every show, before super.show. For a 1080x1920 portrait screen,
		// width becomes (int)(1080*0.8)=864 and height (int)(1920*0.5)=960.
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = (int) (ScreenUtil.getScreenHeight(getContext()) * 0.5);// 50%
		p.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);// 80%
		getWindow().setAttributes(p);
		super.show();
	}
}
