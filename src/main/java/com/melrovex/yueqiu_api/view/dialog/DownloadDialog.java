/*
 * A centred progress dialog showing a title, a percentage label and a bar scaled from 0 to 100;
 * outside touches and Back presses do not close it.
 */
package com.melrovex.yueqiu_api.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.melrovex.yueqiu_api.R;
import com.melrovex.yueqiu_api.utils.UIUtil;

public class DownloadDialog extends Dialog
{
	TextView tv_title;
	TextView tv_download;
	ProgressBar pb_download;
	
	public DownloadDialog(Context context)
	{
		this(context, R.style.pop_dialog);
	}

	public DownloadDialog(Context context, int theme)
	{
		super(context, theme);
		View v = UIUtil.inflate(R.layout.dialog_download);
		ViewUtils.inject(this, v);
		Window w = this.getWindow();
		w.setGravity(Gravity.CENTER);
		this.setCanceledOnTouchOutside(false);
		setContentView(v);
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_download = (TextView) v.findViewById(R.id.tv_download);
		pb_download = (ProgressBar) v.findViewById(R.id.pb_download);
		// With a maximum of 100 the percentage passes straight to the bar: setPercent(42) shows
		// "42%" and fills 42 of 100.
		pb_download.setMax(100);
		setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
			     // 下载过程中屏蔽返回键
			     if( event.getAction() ==KeyEvent.ACTION_DOWN
		    		      && ( keyCode == KeyEvent.KEYCODE_BACK )) 
			     {       
			          // Consuming the Back down event keeps it from the dialog's own key handling;
			          // other keys and events return false and pass on.
			          return true; 
			     }
			    return false;
			}
		});
	}
	
	/**
	 * This overloads setTitle for String rather than overriding Dialog.setTitle(CharSequence): a
	 * String argument sets tv_title, while a CharSequence-typed one still sets the window title.
	 */
	public void setTitle(String strTitle)
	{
		tv_title.setText(strTitle);
	}
	
	public void setPercent(int nPercent)
	{
		tv_download.setText(String.format("%d%%", nPercent));
		pb_download.setProgress(nPercent);
	}
}
