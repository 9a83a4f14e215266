/*
 * Posts a sign-up payment request and passes the result to the IBaseBusiness listener, logging
 * each outcome with its request code. startRequest serializes the bean stored by setMessage, so
 * setMessage comes first. accessSucc clears the saved user id when errorNum is -1. It then calls
 * onBusinessSucc when success is true, or falls back to accessFail with the server message.
 */
package com.melrovex.yueqiu.bussiness.shoppay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.bean.request.BaseRequest;
import com.melrovex.yueqiu.constant.HttpRequestBaseUrl;
import com.melrovex.yueqiu_api.bussiness.BaseBusiness;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

/**
 * 报名支付接口业务
 */

public class ShopPayBussiness extends BaseBusiness {


    public ShopPayBussiness(IBaseBusiness iBaseBusiness) {
        super(iBaseBusiness);
    }

    private BaseRequest message;

    @Override
    public void accessSucc(int requestCode, Object object) {
        JSONObject jsonObject = JSON.parseObject(String.valueOf(object));
        boolean success = jsonObject.getBoolean("success");
        Logger.e("响应结果===" + object.toString());
        int errorNum = 0;
        try {
            // errorNum is read as a string and parsed. If it is absent or not a number, the
            // exception is printed and 0 is kept.
            errorNum = Integer.parseInt(jsonObject.getString("errorNum"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (errorNum == -1) {
            SharedPreferencesUtil.getInstance().saveUserId("");
        }

        if (success) {
            iBaseBusiness.onBusinessSucc(requestCode, object);
            // This logging runs only after the listener has returned from onBusinessSucc.
            Logger.e("请求成功===" + requestCode + "====" + object.toString());
        } else {
            accessFail(requestCode, jsonObject.getString("message"));
        }

    }

    @Override
    public void accessFail(int requestCode, Object object) {
        iBaseBusiness.onBusinessFail(requestCode, object);
        // On a failed reply, object is the message string, so the log shows the server's text.
        Logger.e("请求失败===" + requestCode + "====" + object.toString());
    }

    @Override
    public void startRequest() {
        mHttpRequest.setRequestCode(getRequestCode());
        mHttpRequest.setRequestKey(getKey());
        mHttpRequest.startRequest("post", HttpRequestBaseUrl.SHOPPAY_OPTION, beanToJson(getMessage()));

    }

    public BaseRequest getMessage() {
        return message;
    }

    public void setMessage(BaseRequest message) {
        this.message = message;
    }
}
