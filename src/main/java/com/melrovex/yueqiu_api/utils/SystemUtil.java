package com.melrovex.yueqiu_api.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.melrovex.yueqiu_api.BaseApplication;

/**
 * Device information.
 */
public class SystemUtil {

	/**
	 * The device id (IMEI). Without READ_PHONE_STATE, or where the system no longer hands it out,
	 * the ANDROID_ID is returned instead; "" when neither is known.
	 */
	public static String getIMEI() {
		Context context = BaseApplication.getContext();
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				id = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			id = null;
		}
		if (StringUtil.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}
}
