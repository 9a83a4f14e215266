package com.melrovex.yueqiu_api.view.dialog;

import android.content.Context;

/**
 * Builds the loading dialog used by BaseActivity and BaseFragment.
 */
public class ProgressDialogUtils
{
	/**
	 * Returns a new loading dialog; the caller shows it. When not cancelable, the back key does
	 * not close it either.
	 */
	public static ProgressDlg showDialog(Context context, boolean cancelable)
	{
		ProgressDlg dialog = new ProgressDlg(context);
		dialog.setCancelable(cancelable);
		return dialog;
	}
}
