// Stand-in for the Umeng social SDK's WeChat handler (see UMSsoHandler: WeChat is not opened).
// setToCircle only keeps the choice of Moments over a chat.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(0x5A00);
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }
}
