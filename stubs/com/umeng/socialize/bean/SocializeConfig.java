// Stand-in for the Umeng social SDK's service config (UMSocialService.getConfig()). Platforms and
// SSO handlers are accepted; the stand-in never opens an SSO screen, so no activity result
// belongs to a handler and getSsoHandler answers null.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public void setPlatforms(SHARE_MEDIA... medias) {
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
