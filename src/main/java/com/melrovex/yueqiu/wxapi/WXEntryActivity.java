/*
 * Serves as the WeChat callback entry, leaving all handling to the inherited callback activity.
 */
package com.melrovex.yueqiu.wxapi;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**微信页面回调类*/
public class WXEntryActivity extends WXCallbackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
