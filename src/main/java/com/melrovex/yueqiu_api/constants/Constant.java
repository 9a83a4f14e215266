/*
 * Shared string and flag constants: server addresses, a developer-mode switch, and the Chinese
 * messages used when a server call fails or its response or parsed result is empty.
 */
package com.melrovex.yueqiu_api.constants;

public interface Constant {

    final static String YUEQIUCLUB = "yueqiuclub";
    final static String BASEURL = "@MELROVEX@";
    final static String SERVER_TEST = "http://api.sportsapp.example/";
    final static String SERVER_BUILD = "http://api.sportsapp.example/";

    // 是否开发者模式
    public static class Config {
        public static final boolean DEVELOPER_MODE = true;
    }

    public static final String SERVICE_ERROR = "服务器连接失败";
    public static final String RESPONSE_EMPTY = "返回数据为空";
    public static final String RESPONSE_DATA_EMPTY = "解析后数据为空";
    public static final String RESPONSE_MAP_EMPTY = "解析后map集合为空";
}
