/*
 * A centered confirm dialog with a name line and image buttons for yes and no, whose handlers the
 * caller sets. A stored int position lets the caller record which item the prompt is about and
 * read it back inside a handler. It does not turn off cancel on outside touch, so that behavior
 * comes from the theme.
 */
package com.melrovex.yueqiu.utils.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu_api.utils.UIUtil;

public class QuitTeamDialog extends Dialog {
	@ViewInject(R.id.iv_team_myteam_quit_no)
	ImageView iv_team_myteam_quit_no;
	@ViewInject(R.id.iv_team_myteam_quit_yes)
	ImageView iv_team_myteam_quit_yes;
	@ViewInject(R.id.tv_myteam_quit_name)
	TextView tv_myteam_quit_name;
	/**
	 * Defaults to 0 until set, which cannot be told apart from a real first position.
	 */
	private int position;

	public QuitTeamDialog(Context context) {
		this(context, R.style.addphoto_dialog);
	}

	public QuitTeamDialog(Context context, int theme) {
		super(context, theme);
		View v = UIUtil.inflate(R.layout.dialog_quitteam);
		ViewUtils.inject(this, v);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(v);
	}

	public void setNoClickListener(View.OnClickListener listener) {
		iv_team_myteam_quit_no.setOnClickListener(listener);
	}

	public void setYesClickListener(View.OnClickListener listener) {
		iv_team_myteam_quit_yes.setOnClickListener(listener);
	}

	public void setContentTitile(String name) {
		tv_myteam_quit_name.setText(name);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
