// Server stand-in: api/im/* — the cloud side of the IM stand-in: a member's stored KM:Notify notices and the
// private chats between members (table "chats").
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ImApi {
	private ImApi() {
	}

	static void install() {
		Api.on("im/getNotices", ImApi::getNotices);
		Api.on("im/sendMessage", ImApi::sendMessage);
		Api.on("im/getMessages", ImApi::getMessages);
		Api.on("im/getConversations", ImApi::getConversations);
	}

	// {chatToken, sinceId?} -> [{messageId, targetId, objectName, content, sentTime}] newer than sinceId; notices
	// that fell due since the last fetch (matches now over) are posted first.
	static Object getNotices(JSONObject req, Store st) {
		JSONObject u = member(req, st);
		BattleApi.askScores(st);
		return st.notices(u.getString("id"), req.getLongValue("sinceId"));
	}

	// {chatToken, targetId, objectName, content} -> the stored message {messageId, senderUserId, targetId, objectName, content, sentTime}
	static Object sendMessage(JSONObject req, Store st) {
		JSONObject me = member(req, st);
		JSONObject m = new JSONObject(true);
		m.put("messageId", Long.parseLong(st.newId("chat")));
		m.put("senderUserId", me.getString("id"));
		m.put("targetId", st.knownUser(Api.str(req, "targetId")).getString("id"));
		m.put("objectName", Api.str(req, "objectName"));
		m.put("content", req.getString("content"));
		m.put("sentTime", System.currentTimeMillis());
		st.table("chats").put(m.getString("messageId"), m);
		return m;
	}

	// {chatToken, targetId} -> the messages between the member and targetId, oldest first
	static Object getMessages(JSONObject req, Store st) {
		String me = member(req, st).getString("id");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject m : st.table("chats").values())
			if (Api.str(req, "targetId").equals(partner(m, me)))
				out.add(m);
		return out;
	}

	// {chatToken} -> [{targetId, conversationTitle (the partner's nickname)}], the latest message's first
	static Object getConversations(JSONObject req, Store st) {
		String me = member(req, st).getString("id");
		Map<String, JSONObject> latest = new LinkedHashMap<>();
		for (JSONObject m : st.table("chats").values()) {
			String partner = partner(m, me);
			if (partner != null) {
				latest.remove(partner);
				latest.put(partner, new JSONObject(true).fluentPut("targetId", partner)
						.fluentPut("conversationTitle", st.userById(partner).getString("nickName")));
			}
		}
		List<JSONObject> out = new ArrayList<>(latest.values());
		Collections.reverse(out);
		return out;
	}

	/** The member a chat token belongs to; an unknown token is refused. */
	private static JSONObject member(JSONObject req, Store st) {
		JSONObject u = st.userByChatToken(Api.str(req, "chatToken"));
		if (u == null)
			throw new Api.Fail(-1, "聊天令牌无效");
		return u;
	}

	/** The other member of a chat message that the member takes part in, else null. */
	private static String partner(JSONObject m, String me) {
		if (me.equals(m.getString("senderUserId")))
			return m.getString("targetId");
		return me.equals(m.getString("targetId")) ? m.getString("senderUserId") : null;
	}
}
