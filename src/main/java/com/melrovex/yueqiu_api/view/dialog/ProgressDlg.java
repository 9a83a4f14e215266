package com.melrovex.yueqiu_api.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melrovex.yueqiu_api.R;
import com.melrovex.yueqiu_api.utils.UIUtil;

/**
 * Loading dialog: a spinning progress bar with an optional message below it.
 */
public class ProgressDlg extends Dialog
{
	private TextView tv_progress_message;

	public ProgressDlg(Context context)
	{
		super(context, R.style.pop_dialog);
		View v = UIUtil.inflate(R.layout.dialog_progress);
		Window w = this.getWindow();
		w.setGravity(Gravity.CENTER);
		this.setCanceledOnTouchOutside(false);
		setContentView(v);
		tv_progress_message = (TextView) v.findViewById(R.id.tv_progress_message);
	}

	/**
	 * Shows the message under the progress bar; an empty text hides it.
	 */
	public void setText(String text)
	{
		tv_progress_message.setText(text);
		tv_progress_message.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}
}
