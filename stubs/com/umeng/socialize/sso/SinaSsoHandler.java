// Stand-in for the Umeng social SDK's Sina Weibo SSO handler (see UMSsoHandler: nothing is
// opened).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

    public SinaSsoHandler() {
        super(0x5A02);
    }
}
