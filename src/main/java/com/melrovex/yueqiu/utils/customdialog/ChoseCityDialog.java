/*
 * A centered prompt with a title and two text buttons, built from its own layout but using the
 * same view ids and setters as the call hint dialog. The caller sets the texts and handlers, and
 * the class never dismisses itself. A string slot lets the caller keep a value alongside the
 * dialog.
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

public class ChoseCityDialog extends Dialog {
	@ViewInject(R.id.tv_common_dialog_title)
	TextView tv_common_dialog_title;
	@ViewInject(R.id.iv_team_myteam_quit_left)
	TextView iv_team_myteam_quit_left;
	@ViewInject(R.id.iv_team_myteam_quit_right)
	TextView iv_team_myteam_quit_right;
	/**
	 * Typed as String here, unlike the Object slot of the call hint dialog; it is null until set.
	 */
	private String extraData1;

	public ChoseCityDialog(Context context) {
		this(context, R.style.addphoto_dialog);
	}

	public ChoseCityDialog(Context context, int theme) {
		super(context, theme);
		View v = UIUtil.inflate(R.layout.dialog_current_city);
		ViewUtils.inject(this, v);
		getWindow().setGravity(Gravity.CENTER);
		// Outside taps are ignored, so only a button handler or the back key closes the dialog.
		setCanceledOnTouchOutside(false);
		setContentView(v);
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

	public String getExtraData1() {
		return extraData1;
	}

	public void setExtraData1(String extraData1) {
		this.extraData1 = extraData1;
	}
}
