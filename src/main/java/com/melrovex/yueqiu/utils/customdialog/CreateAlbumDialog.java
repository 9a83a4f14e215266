/*
 * A centered dialog with a name field and yes/no labels whose handlers the caller supplies;
 * outside touches do not cancel it. The field is exposed directly so a handler can read the
 * entered text. The class itself neither checks that text nor dismisses itself.
 */
package com.melrovex.yueqiu.utils.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu_api.utils.UIUtil;

public class CreateAlbumDialog extends Dialog {

	@ViewInject(R.id.iv_team_myteam_quit_no)
	TextView iv_team_myteam_quit_no;
	@ViewInject(R.id.iv_team_myteam_quit_yes)
	TextView iv_team_myteam_quit_yes;
	@ViewInject(R.id.et_album_name)
	EditText et_album_name;

	public CreateAlbumDialog(Context context) {
		this(context, R.style.addphoto_dialog);
	}

	public CreateAlbumDialog(Context context, int theme) {
		super(context, theme);
		View v = UIUtil.inflate(R.layout.dialog_createalbum);
		ViewUtils.inject(this, v);
		getWindow().setGravity(Gravity.CENTER);
		setCanceledOnTouchOutside(false);
		setContentView(v);
	}

	public void setNoClickListener(View.OnClickListener listener) {
		iv_team_myteam_quit_no.setOnClickListener(listener);
	}

	public void setYesClickListener(View.OnClickListener listener) {
		iv_team_myteam_quit_yes.setOnClickListener(listener);
	}

	/**
	 * Returns the live view rather than its text. Reads therefore see the current input, and
	 * writes change what the user sees.
	 */
	public EditText getEditText() {
		return et_album_name;
	}
}
