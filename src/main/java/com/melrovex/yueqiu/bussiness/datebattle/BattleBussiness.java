/*
 * Posts a request bean as JSON to the date-battle endpoint and dispatches the JSON reply to the
 * listener's success or failure callback. The bean is stored with setMessage before startRequest.
 * accessSucc parses the reply and clears the saved user id when errorNum is -1. It then either
 * calls onBusinessSucc or routes the reply's message through accessFail.
 */
package com.melrovex.yueqiu.bussiness.datebattle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.bean.request.BaseRequest;
import com.melrovex.yueqiu.constant.HttpRequestBaseUrl;
import com.melrovex.yueqiu_api.bussiness.BaseBusiness;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

public class BattleBussiness extends BaseBusiness
{
    public BattleBussiness(IBaseBusiness iBaseBusiness)
    {
        super(iBaseBusiness);
    }

    private BaseRequest message;

    @Override
    public void accessSucc(int requestCode, Object obj)
    {
        JSONObject result = JSON.parseObject(String.valueOf(obj));
        boolean success = result.getBoolean("success");
        Logger.e("响应结果===" + obj.toString());
        int errorNum = 0;
        try
        {
            // A missing or non-numeric errorNum throws here and is caught, leaving 0, so the saved
            // user id is kept.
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
            // Logged after the listener returns, so an exception thrown by the listener skips this
            // line.
            Logger.e("请求成功===" + requestCode + "====" + obj.toString());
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
        // Logs after notifying the listener, pairing the request code with the failure payload.
        Logger.e("请求失败===" + requestCode + "====" + obj.toString());
    }

    @Override
    public void startRequest()
    {
        mHttpRequest.setRequestCode(getRequestCode());
        mHttpRequest.setRequestKey(getKey());
        mHttpRequest.startRequest("post", HttpRequestBaseUrl.DATEBATTLE_OPTION, beanToJson(getMessage()));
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
