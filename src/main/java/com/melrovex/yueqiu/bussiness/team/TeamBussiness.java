/*
 * Posts a team request to the team endpoint and reports the reply to the IBaseBusiness listener
 * from the constructor. startRequest turns the BaseRequest stored by setMessage into the JSON
 * body, so it must be set beforehand. accessSucc logs the raw reply with its request code, then
 * handles errorNum and the success flag.
 */
package com.melrovex.yueqiu.bussiness.team;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.bean.request.BaseRequest;
import com.melrovex.yueqiu.constant.HttpRequestBaseUrl;
import com.melrovex.yueqiu_api.bussiness.BaseBusiness;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

/**
 * 球队业务类
 */

public class TeamBussiness extends BaseBusiness {

    public TeamBussiness(IBaseBusiness iBaseBusiness) {
        super(iBaseBusiness);
    }

    private BaseRequest message;


    @Override
    public void accessSucc(int requestCode, Object object) {
        JSONObject jsonObject = JSON.parseObject(String.valueOf(object));
        // This logs before any field is read, so the raw reply appears in the log whatever it
        // contains.
        Logger.e("请求结果===code==" + requestCode + "json===" + object.toString());
        boolean success = jsonObject.getBoolean("success");
        int errorNum = 0;
        try {
            errorNum = Integer.parseInt(jsonObject.getString("errorNum"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // -1 is the only value that clears the saved user id, and this happens before either
        // callback.
        if (errorNum == -1) {
            SharedPreferencesUtil.getInstance().saveUserId("");
        }

        if (success) {
            iBaseBusiness.onBusinessSucc(requestCode, object);
        } else {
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
        mHttpRequest.startRequest("post", HttpRequestBaseUrl.TEAM_OPTION, beanToJson(getMessage()));

    }

    public BaseRequest getMessage() {
        return message;
    }

    public void setMessage(BaseRequest message) {
        this.message = message;
    }
}
