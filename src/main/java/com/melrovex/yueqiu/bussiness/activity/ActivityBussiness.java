/*
 * Sends a request object as the body of a POST to the activity endpoint and routes the JSON reply
 * to the callback given at construction. A caller sets the message and then calls startRequest.
 * The reply in accessSucc is parsed and may clear the stored user id, then goes either to
 * onBusinessSucc as the raw reply or to accessFail as its message text.
 */
package com.melrovex.yueqiu.bussiness.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.bean.request.BaseRequest;
import com.melrovex.yueqiu.constant.HttpRequestBaseUrl;
import com.melrovex.yueqiu_api.bussiness.BaseBusiness;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

public class ActivityBussiness extends BaseBusiness{

	private BaseRequest message;

	
	public ActivityBussiness(IBaseBusiness callback) {
		super(callback);
	}

	@Override
	public void accessSucc(int requestCode, Object obj) {
		JSONObject jOb = JSON.parseObject(String.valueOf(obj));
		Logger.e("返回信息==="+requestCode+"===="+obj.toString());
		// The reply must contain success, since the Boolean is unboxed into a primitive here.
		boolean success = jOb.getBoolean("success");
		int errorNum = 0;
		try {
			// A missing or non-numeric errorNum is caught and leaves the value at 0, so only a
			// parsable -1 reaches the branch below.
			errorNum = Integer.parseInt(jOb.getString("errorNum"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// errorNum -1 clears the stored user id
		if (errorNum == -1) {
			SharedPreferencesUtil.getInstance().saveUserId("");
		}
		if(success){
			iBaseBusiness.onBusinessSucc(requestCode, obj);
		}else{
			accessFail(requestCode, jOb.getString("message"));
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
		mHttpRequest.startRequest("post", HttpRequestBaseUrl.ACTIVITY_OPTION, beanToJson(getMessage()));
	}


	public BaseRequest getMessage() {
		return message;
	}

	public void setMessage(BaseRequest message) {
		this.message = message;
	}



}
