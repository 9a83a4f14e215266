// Stand-in for the Umeng social SDK's platform enum (the service is not served here).
// Only the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
