/*
 * A centered two-option dialog, with one text view per option, that forwards each click to a
 * listener the caller sets. If no listener is set, a tap does nothing. Outside touches are
 * ignored, and the class never dismisses itself, leaving closing to those listeners or the back
 * key.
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

public class DateBattleDialog extends Dialog {
	@ViewInject(R.id.iv_datebattle_call)
	TextView iv_datebattle_call;
	@ViewInject(R.id.iv_datebattle_online)
	TextView iv_datebattle_online;

	public DateBattleDialog(Context context) {
		this(context, R.style.addphoto_dialog);
	}

	public DateBattleDialog(Context context, int theme) {
		super(context, theme);
		View v = UIUtil.inflate(R.layout.dialog_datebattle);
		ViewUtils.inject(this, v);
		getWindow().setGravity(Gravity.CENTER);
		setCanceledOnTouchOutside(false);
		setContentView(v);
	}

	public void setCallClickListener(View.OnClickListener listener) {
		iv_datebattle_call.setOnClickListener(listener);
	}

	public void setOnLineClickListener(View.OnClickListener listener) {
		iv_datebattle_online.setOnClickListener(listener);
	}
}
