/*
 * A centred dialog with a title and two text buttons; callers set their text, visibility and click
 * listeners after construction. It can also carry one arbitrary object for whoever handles the
 * buttons.
 */
package com.melrovex.yueqiu_api.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.melrovex.yueqiu_api.R;
import com.melrovex.yueqiu_api.utils.UIUtil;

public class CommonDialog extends Dialog
{
	TextView tv_common_dialog_title;
	TextView iv_team_myteam_quit_left;
	TextView iv_team_myteam_quit_right;
	/**
	 * 因为有部分对话框不仅仅有着标题和左右两点击事件，可能有些特殊的数据，比如需要带一个实体类数据过去之类的，因此多做了一个
	 * 扩展的数据设置，如果有其他不是String或者int或boolean这些类型的数据要带到下一个对话框，可以保存在这里
	 */
	private Object extraData1;
	public CommonDialog(Context context)
	{
		this(context, R.style.pop_dialog);
	}

	public CommonDialog(Context context, int theme)
	{
		super(context, theme);
		View v = UIUtil.inflate(R.layout.dialog_common);
		ViewUtils.inject(this, v);
		Window w = this.getWindow();
		w.setGravity(Gravity.CENTER);
		// Touching outside the dialog does not dismiss it; the Back key still follows Dialog's
		// default cancel handling.
		this.setCanceledOnTouchOutside(false);
		setContentView(v);
		tv_common_dialog_title = (TextView) v.findViewById(R.id.tv_common_dialog_title);
		iv_team_myteam_quit_left = (TextView) v.findViewById(R.id.iv_team_myteam_quit_left);
		iv_team_myteam_quit_right = (TextView) v.findViewById(R.id.iv_team_myteam_quit_right);
	}

	public void setLeftButtonGone()
	{
		iv_team_myteam_quit_left.setVisibility(View.GONE);
		
	}
	public void setRightButtonGone(){
		iv_team_myteam_quit_right.setVisibility(View.GONE);
	}
	public void setTitleText(String title)
	{
		tv_common_dialog_title.setText(title);
	}
	public void setLefButtonText(String title)
	{
		iv_team_myteam_quit_left.setText(title);
	}
	public void setRightButtonText(String title)
	{
		iv_team_myteam_quit_right.setText(title);
	}
	/**
	 * The dialog does not dismiss itself on a click; a listener that should close it must call
	 * dismiss().
	 */
	public void setLeftClickListener(View.OnClickListener listener)
	{
		iv_team_myteam_quit_left.setOnClickListener(listener);
	}
	public void setRightClickListener(View.OnClickListener listener){
		iv_team_myteam_quit_right.setOnClickListener(listener);
	}

	public TextView getRightButton()
	{
		return iv_team_myteam_quit_right;
	}
	public TextView getTitleText()
	{
		return tv_common_dialog_title;
	}

	public Object getExtraData1() {
		return extraData1;
	}

	/**
	 * The object is stored by reference only; the dialog neither reads nor clears it, so it lives
	 * as long as the dialog object.
	 */
	public void setExtraData1(Object extraData1) {
		this.extraData1 = extraData1;
	}
}
