// Server stand-in: the answers to notices (team/agreeJoinTeam, team/memberRespond) and the contacts list (friend/list).
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class MessageApi {
	private MessageApi() {
	}

	static void install() {
		Api.on("team/agreeJoinTeam", MessageApi::agreeJoinTeam);
		Api.on("team/memberRespond", MessageApi::memberRespond);
		Api.on("friend/list", MessageApi::friendList);
	}

	// DealJoinTeamRequest{memberId, teamId, joinStatus "1"|"-1"}: the captain answers a join request.
	static Object agreeJoinTeam(JSONObject req, Store st) {
		JSONObject captain = st.user(req);
		JSONObject team = TeamApi.team(st, Api.str(req, "teamId"));
		TeamApi.needCaptain(team, captain, "只有队长可以处理入队申请");
		answer(st, req, Api.str(req, "joinStatus"));
		if ("1".equals(Api.str(req, "joinStatus")))
			join(st, team, Api.need(req, "memberId", "缺少球员"));
		return null;
	}

	// DealJoinTeamRequest{memberId, teamId, agree "1"|"-1"}: the invited player answers an invitation,
	// or the captain a recommendation of memberId.
	static Object memberRespond(JSONObject req, Store st) {
		JSONObject me = st.user(req);
		JSONObject team = TeamApi.team(st, Api.str(req, "teamId"));
		String memberId = Api.need(req, "memberId", "缺少球员");
		if (!me.getString("id").equals(memberId) && !me.getString("id").equals(team.getString("captainId")))
			throw new Api.Fail("无权处理该消息");
		answer(st, req, Api.str(req, "agree"));
		if ("1".equals(Api.str(req, "agree")))
			join(st, team, memberId);
		return null;
	}

	// UserContactRequest{fromId, searchWord}: the players fromId follows, with their section key.
	static Object friendList(JSONObject req, Store st) {
		JSONObject u = st.knownUser(Api.need(req, "fromId", "缺少用户"));
		String word = Api.str(req, "searchWord");
		List<JSONObject> out = new ArrayList<>();
		for (Object id : u.getJSONArray("friends")) {
			JSONObject f = st.userById((String) id);
			if (f == null || !f.getString("nickName").contains(word))
				continue;
			String name = f.getString("nickName");
			String key = !name.isEmpty() && Character.isLetter(name.charAt(0)) && name.charAt(0) < 128
					? name.substring(0, 1).toUpperCase() : "#";
			JSONObject c = new JSONObject(true);
			c.put("friendId", f.getString("id"));
			c.put("friendName", name);
			c.put("friendAvatar", f.getString("avatar"));
			c.put("friendPinYinName", key);
			c.put("sortKey", key);
			out.add(c);
		}
		return out;
	}

	/** Marks the request or invitation the notice came from (its id) as answered: 1 agreed, -1 refused. */
	private static void answer(Store st, JSONObject req, String status) {
		JSONObject record = st.table("teamRequests").get(Api.str(req, "id"));
		if (record != null)
			record.put("status", Integer.parseInt(status));
	}

	private static void join(Store st, JSONObject team, String memberId) {
		if (st.userById(memberId) == null)
			throw new Api.Fail("球员不存在");
		if (!TeamApi.isMember(team, memberId))
			team.getJSONArray("memberIds").add(memberId);
	}
}
