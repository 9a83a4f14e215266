/*
 * Static final strings: an app ID and key pair for each of three third-party login prefixes (WX,
 * QQ and SINA).
 */
package com.melrovex.yueqiu.constant;

public class ThirdLoginConstants {
    public static final String WXAPPID = "YOUR_WX_APP_ID";
    public static final String WXKEY = "YOUR_WX_KEY";
    public static final String QQAPPID = "YOUR_QQ_APP_ID";
    public static final String QQKEY = "YOUR_QQ_KEY";
    public static final String SINAAPPID = "";
    public static final String SINAKEY = "";

}
