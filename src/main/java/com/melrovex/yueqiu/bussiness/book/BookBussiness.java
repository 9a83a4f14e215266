/*
 * Same flow as the activity variant but posting to BOOK_OPTION: setMessage before startRequest
 * supplies the body. accessSucc parses the reply, clears the stored user id when errorNum is -1,
 * and then hands the raw reply to onBusinessSucc or the message text to accessFail.
 */
package com.melrovex.yueqiu.bussiness.book;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.bean.request.BaseRequest;
import com.melrovex.yueqiu.constant.HttpRequestBaseUrl;
import com.melrovex.yueqiu_api.bussiness.BaseBusiness;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

public class BookBussiness extends BaseBusiness{

	private BaseRequest message;

	
	public BookBussiness(IBaseBusiness callback) {
		super(callback);
	}

	@Override
	public void accessSucc(int requestCode, Object obj) {
		JSONObject jOb = JSON.parseObject(String.valueOf(obj));
		boolean success = jOb.getBoolean("success");
		Logger.e("响应结果==="+obj.toString());
		int errorNum = 0;
		try {
			// A non-numeric or absent errorNum leaves the value at 0, so the user id is kept.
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
			// Logged after the callback returns, so an exception thrown in onBusinessSucc skips
			// this log line.
			Logger.e("请求成功==="+requestCode+"===="+obj.toString());
		}else{
			accessFail(requestCode, jOb.getString("message"));
		}
	}

	@Override
	public void accessFail(int requestCode, Object obj) {
		iBaseBusiness.onBusinessFail(requestCode, obj);
		// Logged after the callback, and obj here is the message text, so a reply with no message
		// makes obj null before toString is called.
		Logger.e("请求失败==="+requestCode+"===="+obj.toString());
	}

	@Override
	public void startRequest() {
		mHttpRequest.setRequestCode(getRequestCode());
		mHttpRequest.setRequestKey(getKey());
		// The body comes from getMessage, so setMessage must run first.
		mHttpRequest.startRequest("post", HttpRequestBaseUrl.BOOK_OPTION, beanToJson(getMessage()));
	}


	public BaseRequest getMessage() {
		return message;
	}

	public void setMessage(BaseRequest message) {
		this.message = message;
	}



}
