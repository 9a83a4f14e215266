// Stand-in for the Umeng social SDK's WXCallbackActivity, the base of the app's
// wxapi.WXEntryActivity that WeChat would call back. WeChat is not served, so there is never a
// reply to hand on: the screen closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
