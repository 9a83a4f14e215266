package com.melrovex.yueqiu_api.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.melrovex.yueqiu_api.constants.ActivityResults;

/**
 * "No network" prompt. Its settings button opens the system network settings; an activity gets
 * the result as request 9909, which BaseActivity answers with retryHttpPost().
 */
public class NetSettingDialog extends AlertDialog.Builder
{
	public NetSettingDialog(final Context context)
	{
		super(context);
		setTitle("网络设置");
		setMessage("无网络连接，请设置网络！");
		setPositiveButton("设置", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				if (context instanceof Activity)
				{
					((Activity) context).startActivityForResult(intent, ActivityResults.MELROVEX_NET_SETTING_REQUESTCODE);
				}
				else
				{
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
		setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
	}
}
