// Stand-in for the Ping++ payment screen (com.pingplusplus.android.PaymentActivity, reached through the
// manifest entry <package>.wxapi.WXPayEntryActivity). It takes the charge from the extra
// "com.pingplusplus.android.PaymentActivity.CHARGE", has the billing service stand-in settle it and
// answers RESULT_OK with "pay_result": "success" when paid, else "fail" with "error_msg" "unpaid".
package com.melrovex.yueqiu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.Billing;

/** Settles the charge and returns the outcome at once. */
public class WXPayEntryActivity extends Activity {
	public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String charge = getIntent().getStringExtra(EXTRA_CHARGE);
		JSONObject c = charge == null ? null : JSON.parseObject(charge);
		boolean paid = c != null && Billing.settle(c.getString("id"));
		Intent result = new Intent();
		result.putExtra("pay_result", paid ? "success" : "fail");
		result.putExtra("error_msg", paid ? "" : "unpaid");
		result.putExtra("extra_msg", "");
		setResult(RESULT_OK, result);
		finish();
	}
}
