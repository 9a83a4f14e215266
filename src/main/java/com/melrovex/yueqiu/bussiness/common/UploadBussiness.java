/*
 * Uploads the file held by an UploadRequest to the common endpoint and maps the JSON reply onto
 * the listener's success or failure callback. setMessage must be called before startRequest,
 * because startRequest reads the file from the stored request.
 */
package com.melrovex.yueqiu.bussiness.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.bean.request.UploadRequest;
import com.melrovex.yueqiu.constant.HttpRequestBaseUrl;
import com.melrovex.yueqiu_api.bussiness.BaseBusiness;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

/**
 * 上传请求
 */
public class UploadBussiness extends BaseBusiness
{

    public UploadBussiness(IBaseBusiness iBaseBusiness)
    {
        super(iBaseBusiness);
    }

    private UploadRequest message;

    @Override
    public void accessSucc(int requestCode, Object obj)
    {
        JSONObject result = JSON.parseObject(String.valueOf(obj));
        boolean success = result.getBoolean("success");
        Logger.e("返回信息===" + requestCode + "====" + obj.toString());
        int errorNum = 0;
        try
        {
            // Unlike CommonBussiness, no emptiness check comes first: a missing errorNum makes
            // parseInt throw, which is caught and leaves 0, so only an explicit -1 clears the user
            // id.
            errorNum = Integer.parseInt(result.getString("errorNum"));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        //判断是否过期
        if (errorNum == -1)
        {
            SharedPreferencesUtil.getInstance().saveUserId("");
        }
        if (success)
        {
            iBaseBusiness.onBusinessSucc(requestCode, obj);
        } else
        {
            // On failure the listener receives only the reply's message text, which fastjson
            // returns as null when the field is absent.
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
        mHttpRequest.startUploadRequest(HttpRequestBaseUrl.COMMON_OPTION, getMessage().getFile());
    }

    public UploadRequest getMessage()
    {
        return message;
    }

    public void setMessage(UploadRequest message)
    {
        this.message = message;
    }
}
