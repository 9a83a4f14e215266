/*
 * A centered prompt with a title and two text buttons, whose labels, visibility and click handlers
 * the caller sets after construction. Outside touches do not cancel it, and the class never
 * dismisses itself, so closing is left to the caller's listeners or the back key. An untyped extra
 * slot lets the caller attach data to the dialog and read it back later.
 */
package com.melrovex.yueqiu.utils.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu_api.utils.UIUtil;

public class CallHintDialog extends Dialog {
	@ViewInject(R.id.tv_common_dialog_title)
	TextView tv_common_dialog_title;
	@ViewInject(R.id.iv_team_myteam_quit_left)
	TextView iv_team_myteam_quit_left;
	@ViewInject(R.id.iv_team_myteam_quit_right)
	TextView iv_team_myteam_quit_right;
	/**
	 * Holds whatever the caller stores here; the dialog never reads it itself, and it is null
	 * until set.
	 */
	private Object extraData1;

	public CallHintDialog(Context context) {
		this(context, R.style.addphoto_dialog);
	}

	public CallHintDialog(Context context, int theme) {
		super(context, theme);
		View v = UIUtil.inflate(R.layout.dialog_callhint);
		ViewUtils.inject(this, v);
		getWindow().setGravity(Gravity.CENTER);
		setCanceledOnTouchOutside(false);
		setContentView(v);
	}

	/**
	 * GONE removes the view from both layout and touch handling, so a listener set on this button
	 * can no longer fire.
	 */
	public void setLeftButtonGone() {
		iv_team_myteam_quit_left.setVisibility(View.GONE);
	}

	public void setRightButtonGone() {
		iv_team_myteam_quit_right.setVisibility(View.GONE);
	}

	public void setTitleText(String text) {
		tv_common_dialog_title.setText(text);
	}

	public void setLefButtonText(String text) {
		iv_team_myteam_quit_left.setText(text);
	}

	public void setRightButtonText(String text) {
		iv_team_myteam_quit_right.setText(text);
	}

	public void setLeftClickListener(View.OnClickListener listener) {
		iv_team_myteam_quit_left.setOnClickListener(listener);
	}

	public void setRightClickListener(View.OnClickListener listener) {
		iv_team_myteam_quit_right.setOnClickListener(listener);
	}

	public TextView getTitleText() {
		return tv_common_dialog_title;
	}

	public Object getExtraData1() {
		return extraData1;
	}

	public void setExtraData1(Object extraData1) {
		this.extraData1 = extraData1;
	}
}
