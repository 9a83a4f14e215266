/*
 * Posts a login request to the user endpoint and converts the JSON reply into a callback on the
 * IBaseBusiness listener. setMessage must be called before startRequest, which serializes that
 * bean as the body. Here accessSucc notifies the listener first and reads errorNum afterwards. A
 * listener therefore sees the stored user id before any -1 clears it.
 */
package com.melrovex.yueqiu.bussiness.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.bean.request.BaseRequest;
import com.melrovex.yueqiu.constant.HttpRequestBaseUrl;
import com.melrovex.yueqiu_api.bussiness.BaseBusiness;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

/**
 * 登录
 */

public class LoginBusiness extends BaseBusiness {
    public LoginBusiness(IBaseBusiness iBaseBusiness) {
        super(iBaseBusiness);
    }

    private BaseRequest message;


    @Override
    public void accessSucc(int requestCode, Object object) {
        JSONObject jsonObject = JSON.parseObject(String.valueOf(object));
        boolean success = jsonObject.getBoolean("success");
        Logger.e("请求结果===code==" + requestCode + "json===" + object.toString());
        if (success) {
            iBaseBusiness.onBusinessSucc(requestCode, object);
        } else {
            // A failed login reaches the listener as the reply's message text.
            accessFail(requestCode, jsonObject.getString("message"));
        }

        int errorNum = 0;
        try {
            // This is parsed only after the callback. A missing or non-numeric value is caught and
            // leaves 0.
            errorNum = Integer.parseInt(jsonObject.getString("errorNum"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With errorNum -1, the stored user id is cleared after the listener has already run.
        if (errorNum == -1) {
            SharedPreferencesUtil.getInstance().saveUserId("");
        }
    }

    @Override
    public void accessFail(int requestCode, Object object) {
        iBaseBusiness.onBusinessFail(requestCode, object);

    }

    @Override
    public void startRequest() {
        mHttpRequest.setRequestCode(getRequestCode());
        mHttpRequest.setRequestKey(getKey());
        mHttpRequest.startRequest("post", HttpRequestBaseUrl.USER_OPTION, beanToJson(getMessage()));

    }

    public BaseRequest getMessage() {
        return message;
    }

    public void setMessage(BaseRequest message) {
        this.message = message;
    }
}
