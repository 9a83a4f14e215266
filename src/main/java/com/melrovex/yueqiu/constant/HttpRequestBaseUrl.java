/*
 * Holds the API path prefixes, one public static String per server module, each made of the same
 * "@MELROVEX@" marker followed by api/<module>/. VoucherBussiness posts to VOUCHER_OPTION.
 */
package com.melrovex.yueqiu.constant;

/**
 * The fields are not final, so any code can reassign a prefix at runtime, and later requests will
 * use the new value.
 */
public class HttpRequestBaseUrl {
    /**
     * 用户模块
     */
    public static String USER_OPTION = "@MELROVEX@api/user/";
    /**
     * 比赛模块
     */
    public static String FOOTBALL_OPTION = "@MELROVEX@api/football/";
    /**
     * 球队模块
     */
    public static String TEAM_OPTION = "@MELROVEX@api/team/";
    /**
     * 助手、朋友圈模块
     */
    public static String FRIEND_OPTION = "@MELROVEX@api/friend/";
    /**
     * 公共、更新、规则
     */
    public static String COMMON_OPTION = "@MELROVEX@api/common/";
    /**
     * 代金券
     */
    public static String VOUCHER_OPTION = "@MELROVEX@api/voucher/";
    /**
     * 生活圈
     */
    public static String ACTIVITY_OPTION = "@MELROVEX@api/activity/";
    /**
     * 约战
     */
    public static String DATEBATTLE_OPTION = "@MELROVEX@api/shopFight/";
    /**
     * 订场
     */
    public static String BOOK_OPTION = "@MELROVEX@api/shopBooking/";
    /**
     * 团购
     */
    public static String GROUPSHOPPING_OPTION = "@MELROVEX@api/groupBuy/";
    /**
     * 订单
     */
    public static String ORDER_OPTION = "@MELROVEX@api/shopOrder/";
    /**
     * 支付
     */
    public static String SHOPPAY_OPTION = "@MELROVEX@api/shopPay/";
}
