/*
 * Posts a request bean as JSON to the football endpoint and turns the JSON reply into the
 * listener's success or failure callback. The bean must be set with setMessage before
 * startRequest. accessSucc logs the raw reply and clears the saved user id when errorNum is -1. It
 * then picks the callback from the success field.
 */
package com.melrovex.yueqiu.bussiness.football;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.bean.request.BaseRequest;
import com.melrovex.yueqiu.constant.HttpRequestBaseUrl;
import com.melrovex.yueqiu_api.bussiness.BaseBusiness;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

/**
 * 球场管理相关请求接口
 */
public class FootBallBusiness extends BaseBusiness
{

    public FootBallBusiness(IBaseBusiness iBaseBusiness)
    {
        super(iBaseBusiness);
    }

    private BaseRequest message;

    @Override
    public void accessSucc(int requestCode, Object obj)
    {
        JSONObject result = JSON.parseObject(String.valueOf(obj));
        boolean success = result.getBoolean("success");
        Logger.e("请求数据==" + obj.toString());
        int errorNum = 0;
        try
        {
            // A missing errorNum gives parseInt a null and throws; the catch keeps errorNum at 0,
            // so only a reply carrying "-1" clears the user id.
            errorNum = Integer.parseInt(result.getString("errorNum"));
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        //判断是否过期
        if(errorNum == -1)
        {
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
        // The request code and key are set on the HTTP helper before the request starts, so both
        // are in place when the reply is handled.
        mHttpRequest.setRequestCode(getRequestCode());
        mHttpRequest.setRequestKey(getKey());
        mHttpRequest.startRequest("post", HttpRequestBaseUrl.FOOTBALL_OPTION, beanToJson(getMessage()));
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
