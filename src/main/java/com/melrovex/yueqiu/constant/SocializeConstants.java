/*
 * Static final strings for an app key and an app ID and secret pair.
 */
package com.melrovex.yueqiu.constant;

public class SocializeConstants {
    public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
    public static final String WXAPPID = "YOUR_WX_APP_ID";
    public static final String WXAPPSECRET = "YOUR_WX_APP_SECRET";

}
