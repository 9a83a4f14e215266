// Stand-in for the Umeng social SDK's QQ SSO handler (see UMSsoHandler: nothing is opened).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }
}
