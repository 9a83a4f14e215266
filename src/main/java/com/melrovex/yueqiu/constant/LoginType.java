/*
 * Two string tags naming the login kinds: mobile and third-party.
 */
package com.melrovex.yueqiu.constant;

public class LoginType {

    public static final String NORMAL="mobile";

    public static final String THIRDPART="weixinsinaqq";
}
