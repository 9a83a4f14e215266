/*
 * Posts a user request to the user endpoint, the same constant LoginBusiness and RegisterBusiness
 * use, and hands the reply to the IBaseBusiness listener. startRequest builds the body from the
 * bean set by setMessage, which therefore has to come first. accessSucc handles errorNum before
 * the success flag, so a -1 reply clears the saved user id before either callback runs.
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
 * 用户业务类
 */

public class UserBusiness extends BaseBusiness {
    public UserBusiness(IBaseBusiness iBaseBusiness) {
        super(iBaseBusiness);
    }

    /**
     * This is the body of the next request, which startRequest passes to beanToJson.
     */
    private BaseRequest message;


    @Override
    public void accessSucc(int requestCode, Object object) {
        JSONObject jsonObject = JSON.parseObject(String.valueOf(object));
        boolean success = jsonObject.getBoolean("success");
        Logger.e("返回信息===" + requestCode + "===" + object.toString());

        int errorNum = 0;
        try {
            errorNum = Integer.parseInt(jsonObject.getString("errorNum"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (errorNum == -1) {
            SharedPreferencesUtil.getInstance().saveUserId("");
        }

        if (success) {
            iBaseBusiness.onBusinessSucc(requestCode, object);
        } else {
            // On failure, accessFail forwards the reply's message field, which fastjson returns as
            // null if the server omits it.
            accessFail(requestCode, jsonObject.getString("message"));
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
