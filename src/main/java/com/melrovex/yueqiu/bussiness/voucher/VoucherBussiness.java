/*
 * Posts a voucher request and routes the JSON reply back to the IBaseBusiness given to the
 * constructor. startRequest sends whatever BaseRequest was last passed to setMessage. accessSucc
 * parses the reply, clears the saved user ID when errorNum is -1, then reports either success or
 * the reply's message text as failure.
 */
package com.melrovex.yueqiu.bussiness.voucher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.bean.request.BaseRequest;
import com.melrovex.yueqiu.constant.HttpRequestBaseUrl;
import com.melrovex.yueqiu_api.bussiness.BaseBusiness;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

public class VoucherBussiness extends BaseBusiness {


    private BaseRequest message;



    public VoucherBussiness(IBaseBusiness bussiness) {
        super(bussiness);
    }

    @Override
    public void accessSucc(int requestCode, Object obj) {
        JSONObject jsonObj = JSON.parseObject(String.valueOf(obj));
        // A reply without a "success" key makes fastjson return a null Boolean, and unboxing it
        // throws.
        boolean success = jsonObj.getBoolean("success");
        Logger.e("返回信息===" + obj);
        int errorNum = 0;
        try {
            // errorNum stays 0 when the key is missing or not an integer, so only an explicit -1
            // clears the user ID.
            errorNum = Integer.parseInt(jsonObj.getString("errorNum"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The ID is cleared whether success is true or false.
        if (errorNum == -1) {
            //清除保存的用户ID
            SharedPreferencesUtil.getInstance().saveUserId("");
        }
        if (success) {
            iBaseBusiness.onBusinessSucc(requestCode, obj);
        } else {
            accessFail(requestCode, jsonObj.getString("message"));
        }
    }

    @Override
    public void accessFail(int requestCode, Object obj) {
        iBaseBusiness.onBusinessFail(requestCode, obj);
    }

    @Override
    public void startRequest() {
        mHttpRequest.setRequestCode(getRequestCode());
        mHttpRequest.setRequestKey(getKey());
        // setMessage must be called first; the request body is the JSON form of that message.
        mHttpRequest.startRequest("post", HttpRequestBaseUrl.VOUCHER_OPTION, beanToJson(getMessage()));
    }

    public BaseRequest getMessage() {
        return message;
    }

    public void setMessage(BaseRequest message) {
        this.message = message;
    }
}
