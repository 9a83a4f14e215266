/*
 * Posts a request bean as JSON to the same football endpoint as FootBallBusiness and hands the
 * JSON reply to the listener's success or failure callback, without logging the reply. setMessage
 * must come before startRequest. accessSucc clears the saved user id when errorNum is -1 and then
 * chooses the callback from the success field.
 */
package com.melrovex.yueqiu.bussiness.football;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.bean.request.BaseRequest;
import com.melrovex.yueqiu.constant.HttpRequestBaseUrl;
import com.melrovex.yueqiu_api.bussiness.BaseBusiness;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

public class OrderTimeBusiness extends BaseBusiness
{
    public OrderTimeBusiness(IBaseBusiness iBaseBusiness)
    {
        super(iBaseBusiness);
    }

    private BaseRequest message;

    @Override
    public void accessSucc(int requestCode, Object obj)
    {
        JSONObject result = JSON.parseObject(String.valueOf(obj));
        boolean success = result.getBoolean("success");
        int errorNum = 0;
        try
        {
            // A missing or non-numeric errorNum throws, is caught and leaves 0. For example, "-1"
            // parses to -1 and triggers the clearing below.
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
            // On failure the listener gets only the reply's message text, not the whole reply.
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
