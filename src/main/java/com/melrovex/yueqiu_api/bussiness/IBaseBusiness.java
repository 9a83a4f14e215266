package com.melrovex.yueqiu_api.bussiness;

/**
 * Activity,Fragment,应站提供信息反馈的接口
 * */
public interface IBaseBusiness {

    /**控制loading框显示*/
    void requestHandler(Object obj);

    /**
     * 业务成功时调用
     * @param bCode 用于区分发出请求的方法，统一用<<BCode>>
     * @param obj   预留参数，如有特殊需要可返回
     * */
    void onBusinessSucc(int bCode, Object obj);

    /**
     * 业务失败时调用，必须实现
     * @param bCode 用于区分发出请求的方法，统一用<<BCode>>
     * @param obj   预留参数，如有特殊需要可返回
     * */
    void onBusinessFail(int bCode,Object obj);

    /**
     * 无网络连接时调用
     * */
    void setNetWork();
}
