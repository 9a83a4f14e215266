/*
 * Posts a group-shopping request and turns the server's JSON reply into a callback on the
 * IBaseBusiness listener given to the constructor. Call setMessage before startRequest, since
 * startRequest serializes that bean as the request body. The reply comes back through accessSucc.
 */
package com.melrovex.yueqiu.bussiness.groupshop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.bean.request.BaseRequest;
import com.melrovex.yueqiu.constant.HttpRequestBaseUrl;
import com.melrovex.yueqiu_api.bussiness.BaseBusiness;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

/**
 * 团购业务类
 */

public class GroupShoppingBussiness extends BaseBusiness {
    public GroupShoppingBussiness(IBaseBusiness iBaseBusiness) {
        super(iBaseBusiness);
    }

    private BaseRequest message;


    @Override
    public void accessSucc(int requestCode, Object object) {
        JSONObject jsonObject = JSON.parseObject(String.valueOf(object));
        boolean success = jsonObject.getBoolean("success");
        Logger.e("请求结果==" + object.toString());
        int errorNum = 0;
        try {
            // A missing or non-numeric errorNum throws here and leaves errorNum at 0, while "-1"
            // parses to -1.
            errorNum = Integer.parseInt(jsonObject.getString("errorNum"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs before the callback below, so the listener already sees the stored user id
        // cleared.
        if (errorNum == -1) {
            SharedPreferencesUtil.getInstance().saveUserId("");
        }

        if (success) {
            iBaseBusiness.onBusinessSucc(requestCode, object);
        } else {
            // On failure the listener gets only the server's message text, not the whole reply.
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
        mHttpRequest.startRequest("post", HttpRequestBaseUrl.GROUPSHOPPING_OPTION, beanToJson(getMessage()));

    }

    public BaseRequest getMessage() {
        return message;
    }

    public void setMessage(BaseRequest message) {
        this.message = message;
    }
}
