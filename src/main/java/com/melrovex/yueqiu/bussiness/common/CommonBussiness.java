/*
 * Posts a request bean as JSON to the common endpoint and turns the JSON reply into a success or
 * failure callback on the listener given to the constructor. Callers store the bean with
 * setMessage and then call startRequest. The reply arrives in accessSucc, which clears the saved
 * user id when errorNum is -1 before passing the outcome on.
 */
package com.melrovex.yueqiu.bussiness.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.bean.request.BaseRequest;
import com.melrovex.yueqiu.constant.HttpRequestBaseUrl;
import com.melrovex.yueqiu_api.bussiness.BaseBusiness;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;

/**
 * 通用请求
 */
public class CommonBussiness extends BaseBusiness
{

    public CommonBussiness(IBaseBusiness iBaseBusiness)
    {
        super(iBaseBusiness);
    }

    private BaseRequest message;

    @Override
    public void accessSucc(int requestCode, Object obj)
    {
        JSONObject result = JSON.parseObject(String.valueOf(obj));
        boolean success = result.getBoolean("success");
        Logger.e("返回信息===" +requestCode+"===="+ obj.toString());
        int errorNum = 0;
        try
        {
            // A missing or empty errorNum leaves 0. A non-numeric value such as "abc" throws in
            // parseInt, is caught, and also leaves 0.
            if(!StringUtil.isEmpty(result.getString("errorNum")))
                errorNum = Integer.parseInt(result.getString("errorNum"));
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        //判断是否过期
        if(errorNum == -1)
        {
            // Runs before either callback and whether or not success is true, so listeners already
            // see the cleared id.
            SharedPreferencesUtil.getInstance().saveUserId("");
        }
        if (success)
        {
            iBaseBusiness.onBusinessSucc(requestCode, obj);
        }
        else
        {
            accessFail(requestCode, result.getString("message"));
        }
    }

    @Override
    public void accessFail(int requestCode, Object obj)
    {
        iBaseBusiness.onBusinessFail(requestCode, obj);
    }

    @Override
    public void startRequest()
    {
        mHttpRequest.setRequestCode(getRequestCode());
        mHttpRequest.setRequestKey(getKey());
        mHttpRequest.startRequest("post", HttpRequestBaseUrl.COMMON_OPTION, beanToJson(getMessage()));
    }

    public BaseRequest getMessage()
    {
        return message;
    }

    public void setMessage(BaseRequest message)
    {
        this.message = message;
    }
}
