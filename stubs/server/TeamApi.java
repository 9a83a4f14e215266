// Server stand-in: api/team/* — teams and their members.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class TeamApi {
	private TeamApi() {
	}

	static void install() {
		Api.on("team/getTeamList", TeamApi::getTeamList);
	}

	/** Makes a team in the "teams" table with its captain as first member. */
	static JSONObject create(Store st, String captainId, String name, String areaId, String teamLogo, String introduction) {
		JSONObject t = new JSONObject(true);
		t.put("id", st.newId("team"));
		t.put("name", name);
		t.put("captainId", captainId);
		t.put("teamLogo", teamLogo == null ? "" : teamLogo);
		t.put("introduction", introduction == null ? "" : introduction);
		t.put("areaId", areaId);
		t.put("cityId", cityOfArea(st, areaId));
		t.put("createTime", System.currentTimeMillis());
		t.put("win", 0);
		t.put("lose", 0);
		t.put("draw", 0);
		t.put("memberIds", new JSONArray(new ArrayList<>(List.of(captainId))));
		st.table("teams").put(t.getString("id"), t);
		return t;
	}

	/** The team of this id; an unknown one is refused. */
	static JSONObject team(Store st, String id) {
		JSONObject t = st.table("teams").get(id);
		if (t == null)
			throw new Api.Fail("球队不存在");
		return t;
	}

	static boolean isMember(JSONObject t, String memberId) {
		return t.getJSONArray("memberIds").contains(memberId);
	}

	/** The teams the member plays in, oldest first. */
	static List<JSONObject> teamsOf(Store st, String memberId) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject t : st.table("teams").values())
			if (isMember(t, memberId))
				out.add(t);
		return out;
	}

	/** Refuses the request with this message unless the user plays in the team. */
	static void needMember(JSONObject t, JSONObject user, String message) {
		if (!isMember(t, user.getString("id")))
			throw new Api.Fail(message);
	}

	/** Refuses the request with this message unless the user is the team's captain. */
	static void needCaptain(JSONObject t, JSONObject user, String message) {
		if (!user.getString("id").equals(t.getString("captainId")))
			throw new Api.Fail(message);
	}

	/**
	 * Keeps a request that the player join the team in the "teamRequests" table {id, category, teamId,
	 * memberId, fromId, status 0 waiting / 1 agreed / -1 refused, time} and returns its KM:Notify notice
	 * (category JoinTeam, InviteTeam or RecommendTeam; see the app's RongCustomMessageContent).
	 */
	static JSONObject request(Store st, String category, JSONObject t, JSONObject player, JSONObject from) {
		JSONObject r = new JSONObject(true);
		r.put("id", st.newId("teamRequest"));
		r.put("category", category);
		r.put("teamId", t.getString("id"));
		r.put("memberId", player.getString("id"));
		r.put("fromId", from.getString("id"));
		r.put("status", 0);
		r.put("time", System.currentTimeMillis());
		st.table("teamRequests").put(r.getString("id"), r);
		JSONObject n = new JSONObject(true);
		n.put("category", category);
		n.put("id", r.getString("id"));
		n.put("time", r.getLongValue("time"));
		n.put("memberId", Long.parseLong(player.getString("id")));
		n.put("memberName", player.getString("nickName"));
		n.put("memberAvatar", player.getString("avatar"));
		n.put("memberPlayPosition", player.getString("playPosition"));
		n.put("memberPlayAge", player.getString("playAge"));
		n.put("teamId", Long.parseLong(t.getString("id")));
		n.put("teamName", t.getString("name"));
		n.put("teamLogo", t.getString("teamLogo"));
		return n;
	}

	static String cityOfArea(Store st, String areaId) {
		for (JSONObject c : st.table("cities").values())
			for (Object a : c.getJSONArray("areaList"))
				if (((JSONObject) a).getString("areaId").equals(areaId))
					return c.getString("cityId");
		return "";
	}

	static String areaName(Store st, String areaId) {
		for (JSONObject c : st.table("cities").values())
			for (Object a : c.getJSONArray("areaList"))
				if (((JSONObject) a).getString("areaId").equals(areaId))
					return ((JSONObject) a).getString("areaName");
		return "";
	}

	/** A team as the app reads it (TeamBean): the record plus captain, area, members and their average age. */
	static JSONObject view(Store st, JSONObject t) {
		JSONObject v = t.clone();
		v.remove("memberIds");
		JSONArray members = new JSONArray();
		int ageSum = 0, aged = 0;
		for (Object id : t.getJSONArray("memberIds")) {
			JSONObject u = st.userById((String) id);
			if (u == null)
				continue;
			String age = Store.age(u);
			if (age != null && age.matches("\\d+")) {
				ageSum += Integer.parseInt(age);
				aged++;
			}
			JSONObject m = new JSONObject(true);
			m.put("memberId", id);
			m.put("memberName", u.getString("nickName"));
			m.put("memberAvatar", u.getString("avatar"));
			m.put("playPosition", u.getString("playPosition"));
			m.put("playAge", u.getString("playAge"));
			m.put("teamId", t.getString("id"));
			m.put("captain", id.equals(t.getString("captainId")));
			members.add(m);
		}
		JSONObject captain = st.userById(t.getString("captainId"));
		v.put("captainName", captain == null ? "" : captain.getString("nickName"));
		v.put("areaName", areaName(st, t.getString("areaId")));
		v.put("memberCount", members.size());
		v.put("averageAge", aged == 0 ? "" : String.valueOf(ageSum / aged));
		v.put("teamMembers", members);
		return v;
	}

	// SearchTeamRequest{memberId}: the member's teams, newest first; without memberId, the teams of cityId (if given),
	// narrowed by searchWord (name or id), peopleScale ("0" 0-10, "1" 11-20, "2" 21-30, "3" over 30) and areaId.
	static Object getTeamList(JSONObject req, Store st) {
		String memberId = Api.str(req, "memberId");
		String cityId = Api.str(req, "cityId");
		String word = Api.str(req, "searchWord");
		String scale = Api.str(req, "peopleScale");
		String areaId = Api.str(req, "areaId");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject t : st.table("teams").values()) {
			int size = t.getJSONArray("memberIds").size();
			boolean match = !memberId.isEmpty() ? isMember(t, memberId)
					: (cityId.isEmpty() || cityId.equals(t.getString("cityId")))
					&& (word.isEmpty() || t.getString("name").contains(word) || word.equals(t.getString("id")))
					&& (areaId.isEmpty() || areaId.equals(t.getString("areaId")))
					&& (scale.isEmpty() || scale.equals(String.valueOf(Math.min(3, Math.max(0, (size - 1) / 10)))));
			if (match)
				out.add(memberId.isEmpty() ? out.size() : 0, view(st, t));
		}
		return out;
	}
}
