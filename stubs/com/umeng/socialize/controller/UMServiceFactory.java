// Stand-in for the Umeng social SDK's UMServiceFactory (the service is not served here).
// One UMSocialService stand-in per descriptor, kept for the process, so a test can fetch the
// same service the app used (e.g. getUMSocialService("com.umeng.share").getLastPostPlatform()).
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    private static final Map<String, UMSocialService> SERVICES = new HashMap<>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new UMSocialService();
            SERVICES.put(descriptor, service);
        }
        return service;
    }
}
