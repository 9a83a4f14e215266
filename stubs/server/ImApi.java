// Server stand-in: api/im/* — the cloud side of the IM stand-in: a member's stored KM:Notify notices.
package server;

import com.alibaba.fastjson.JSONObject;

final class ImApi {
	private ImApi() {
	}

	static void install() {
		Api.on("im/getNotices", ImApi::getNotices);
	}

	// {chatToken, sinceId?} -> [{messageId, targetId, objectName, content, sentTime}] newer than sinceId
	static Object getNotices(JSONObject req, Store st) {
		JSONObject u = st.userByChatToken(Api.str(req, "chatToken"));
		if (u == null)
			throw new Api.Fail(-1, "聊天令牌无效");
		return st.notices(u.getString("id"), req.getLongValue("sinceId"));
	}
}
