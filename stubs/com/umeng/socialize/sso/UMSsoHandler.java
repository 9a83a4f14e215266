// Stand-in for the Umeng social SDK's UMSsoHandler (single sign-on with a platform's own app).
// Plain stand-in: no platform app is opened; sign-in is answered by the stand-in
// UMSocialService, so addToSocialSDK and authorizeCallBack have nothing to do.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    /** Accepted; nothing to register. */
    public void addToSocialSDK() {
    }

    /** Accepted; the stand-in has no SSO screen whose result would be waited for. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
