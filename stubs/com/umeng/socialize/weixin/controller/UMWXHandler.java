// Stand-in for the Umeng social SDK's WeChat handler (see UMSsoHandler: WeChat is not opened).
// setToCircle, the choice of Moments over a chat, is accepted.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
    }
}
