// Stand-in for the Umeng social SDK's service config (UMSocialService.getConfig()).
// It keeps the platforms and SSO handlers set on it; getSsoHandler(requestCode) gives back the
// handler set for that request code, or null (the stand-in never starts an SSO screen, so an
// activity result normally belongs to no handler).
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

    private final List<SHARE_MEDIA> platforms = new ArrayList<>();
    private final List<UMSsoHandler> ssoHandlers = new ArrayList<>();

    public void setPlatforms(SHARE_MEDIA... medias) {
        platforms.clear();
        platforms.addAll(Arrays.asList(medias));
    }

    public void setSsoHandler(UMSsoHandler handler) {
        // One handler per request code: a new one replaces the one set before it.
        for (int i = ssoHandlers.size() - 1; i >= 0; i--) {
            if (ssoHandlers.get(i).getRequestCode() == handler.getRequestCode()) {
                ssoHandlers.remove(i);
            }
        }
        ssoHandlers.add(handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : ssoHandlers) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }
}
