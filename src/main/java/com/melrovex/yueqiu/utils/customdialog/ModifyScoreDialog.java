/*
 * A centered dialog with two score fields and cancel/OK labels. The caller gets both fields to
 * prefill or read them and attaches the handlers. Nothing here parses, checks or saves the values,
 * and outside touches do not close the dialog.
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

public class ModifyScoreDialog extends Dialog {
	@ViewInject(R.id.et_confirm_teama_score)
	EditText et_confirm_teama_score;
	@ViewInject(R.id.et_confirm_teamb_score)
	EditText et_confirm_teamb_score;
	@ViewInject(R.id.tv_confirm_cancel)
	TextView tv_confirm_cancel;
	@ViewInject(R.id.tv_confirm_ok)
	TextView tv_confirm_ok;

	public ModifyScoreDialog(Context context) {
		this(context, R.style.addphoto_dialog);
	}

	public ModifyScoreDialog(Context context, int theme) {
		super(context, theme);
		View v = UIUtil.inflate(R.layout.dialog_modifyscore);
		ViewUtils.inject(this, v);
		getWindow().setGravity(Gravity.CENTER);
		setCanceledOnTouchOutside(false);
		setContentView(v);
	}

	/**
	 * Left maps to the team A field and right to team B. Callers parse the text themselves, so an
	 * empty or non-numeric entry reaches them unchanged.
	 */
	public EditText getLeftEditText() {
		return et_confirm_teama_score;
	}

	public EditText getRightEditText() {
		return et_confirm_teamb_score;
	}

	public void setCancelClickListener(View.OnClickListener listener) {
		tv_confirm_cancel.setOnClickListener(listener);
	}

	/**
	 * The OK handler sees whatever text is in both fields at the moment of the click.
	 */
	public void setOkClickListener(View.OnClickListener listener) {
		tv_confirm_ok.setOnClickListener(listener);
	}
}
