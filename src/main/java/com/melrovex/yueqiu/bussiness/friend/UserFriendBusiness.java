/*
 * Posts a request bean as JSON to the friend endpoint and maps the JSON reply onto the listener's
 * success or failure callback. Callers set the bean with setMessage and then call startRequest.
 * accessSucc logs the reply and saves an empty user id when errorNum is -1. It then dispatches on
 * the success field.
 */
package com.melrovex.yueqiu.bussiness.friend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.bean.request.BaseRequest;
import com.melrovex.yueqiu.constant.HttpRequestBaseUrl;
import com.melrovex.yueqiu_api.bussiness.BaseBusiness;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

/**
 * 好友管理业务请求
 */
public class UserFriendBusiness extends BaseBusiness
{

    public UserFriendBusiness(IBaseBusiness iBaseBusiness)
    {
        super(iBaseBusiness);
    }

    private BaseRequest message;

    @Override
    public void accessSucc(int requestCode, Object obj)
    {
        JSONObject result = JSON.parseObject(String.valueOf(obj));
        boolean success = result.getBoolean("success");
        Logger.e("返回信息===" + obj.toString());
        int errorNum = 0;
        try
        {
            // If errorNum is absent or not a number, parseInt throws and the catch keeps the
            // default 0.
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
            // On success the listener receives the raw reply object rather than the parsed
            // JSONObject.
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
        mHttpRequest.startRequest("post", HttpRequestBaseUrl.FRIEND_OPTION, beanToJson(getMessage()));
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
