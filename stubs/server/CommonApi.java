// Server stand-in: api/common/* — verification codes (sent to the log), feedback, image uploads.
package server;

import com.alibaba.fastjson.JSONObject;

final class CommonApi {
	private CommonApi() {
	}

	static void install() {
		Api.on("common/getVerificationCode", CommonApi::getVerificationCode);
		Api.on("common/feedback", CommonApi::feedback);
		Api.on("common/uploadImage", CommonApi::uploadImage);
	}

	// VerifyCodeRequest{mobile}: a new code replaces the last one; it goes to the log, not the reply.
	static Object getVerificationCode(JSONObject req, Store st) {
		String mobile = Api.need(req, "mobile", "手机号不能为空");
		if (!mobile.matches("1\\d{10}"))
			throw new Api.Fail("手机号格式错误");
		st.makeSmsCode(mobile);
		return null;
	}

	// FeedbackRequest{memberId, content, type}: kept in the "feedback" table (anonymous allowed).
	static Object feedback(JSONObject req, Store st) {
		String content = Api.need(req, "content", "反馈信息不能为空");
		JSONObject me = st.userOrNull(req);
		JSONObject f = new JSONObject(true);
		f.put("id", st.newId("feedback"));
		f.put("memberId", me != null ? me.getString("id") : Api.str(req, "memberId"));
		f.put("content", content);
		f.put("type", req.getIntValue("type"));
		f.put("createTime", System.currentTimeMillis());
		st.table("feedback").put(f.getString("id"), f);
		return null;
	}

	// multipart part "file" -> {path: URL it is served at}
	static Object uploadImage(JSONObject req, Store st) {
		if (!(req.get("file") instanceof Api.Upload up) || up.bytes().length == 0)
			throw new Api.Fail("没有收到上传的文件");
		return new JSONObject().fluentPut("path", st.saveUpload(up));
	}
}
