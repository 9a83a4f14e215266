// Stand-in for the Umeng social SDK's Sina Weibo SSO handler (see UMSsoHandler: nothing is
// opened).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
