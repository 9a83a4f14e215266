// Server stand-in: api/team/* of the team tab — create a team, a team's page, join requests, leaving, removing a
// member, the team logo. Join requests are kept in TeamApi's "teamRequests" table.
package server;

import com.alibaba.fastjson.JSONObject;

final class TeamTabApi {
	/** How many teams one member may belong to. */
	static final int MAX_TEAMS = 3;

	private TeamTabApi() {
	}

	static void install() {
		Api.on("team/createTeam", TeamTabApi::createTeam);
		Api.on("team/getTeamById", TeamTabApi::getTeamById);
		Api.on("team/joinTeam", TeamTabApi::joinTeam);
		Api.on("team/leaveTeam", TeamTabApi::leaveTeam);
		Api.on("team/removeTeamMember", TeamTabApi::removeTeamMember);
		Api.on("team/updateTeamInfo", TeamTabApi::updateTeamInfo);
	}

	/** The team of the request's teamId (or id) whose captain is the token's member. */
	static JSONObject ledTeam(JSONObject req, Store st, String idField) {
		JSONObject me = st.user(req);
		JSONObject t = TeamApi.team(st, Api.str(req, idField));
		TeamApi.needCaptain(t, me, "只有队长可以这样做");
		return t;
	}

	// CreateTeamRequest{name, areaId, teamLogo, introduction}: the token's member becomes captain.
	static Object createTeam(JSONObject req, Store st) {
		JSONObject me = st.user(req);
		String name = Api.need(req, "name", "球队名称不能为空");
		String areaId = Api.need(req, "areaId", "请选择球队的区域");
		if (TeamApi.cityOfArea(st, areaId).isEmpty())
			throw new Api.Fail("区域不存在");
		if (TeamApi.teamsOf(st, me.getString("id")).size() >= MAX_TEAMS)
			throw new Api.Fail("最多拥有三支球队");
		return TeamApi.view(st, TeamApi.create(st, me.getString("id"), name, areaId, Api.str(req, "teamLogo"),
				Api.str(req, "introduction")));
	}

	// TeamInfoRequest{id}
	static Object getTeamById(JSONObject req, Store st) {
		return TeamApi.view(st, TeamApi.team(st, Api.str(req, "id")));
	}

	// JoinTeamRequest{teamId, memberId}: a request of the token's member, told to the captain as a JoinTeam notice.
	static Object joinTeam(JSONObject req, Store st) {
		JSONObject me = st.user(req);
		String myId = me.getString("id");
		JSONObject t = TeamApi.team(st, Api.str(req, "teamId"));
		if (TeamApi.isMember(t, myId))
			throw new Api.Fail("您已经是该球队的成员");
		if (TeamApi.teamsOf(st, myId).size() >= MAX_TEAMS)
			throw new Api.Fail("最多拥有三支球队");
		for (JSONObject r : st.table("teamRequests").values())
			if (r.getIntValue("status") == 0 && "JoinTeam".equals(r.getString("category"))
					&& myId.equals(r.getString("memberId")) && t.getString("id").equals(r.getString("teamId")))
				throw new Api.Fail("已经申请过了，请等待队长批准");
		JSONObject n = TeamApi.request(st, "JoinTeam", t, me, me);
		st.postNotice(t.getString("captainId"), n.toJSONString());
		return null;
	}

	// JoinTeamRequest{teamId, memberId}: the token's member leaves; a captain leaving disbands the team.
	static Object leaveTeam(JSONObject req, Store st) {
		JSONObject me = st.user(req);
		String myId = me.getString("id");
		JSONObject t = TeamApi.team(st, Api.str(req, "teamId"));
		TeamApi.needMember(t, me, "您不是该球队的成员");
		if (myId.equals(t.getString("captainId")))
			st.table("teams").remove(t.getString("id"));
		else
			t.getJSONArray("memberIds").remove(myId);
		return null;
	}

	// JoinTeamRequest{teamId, memberId}: the captain removes another member.
	static Object removeTeamMember(JSONObject req, Store st) {
		JSONObject t = ledTeam(req, st, "teamId");
		String memberId = Api.str(req, "memberId");
		if (memberId.equals(t.getString("captainId")))
			throw new Api.Fail("不能移除队长");
		if (!t.getJSONArray("memberIds").remove(memberId))
			throw new Api.Fail("该球员不在球队中");
		return null;
	}

	// UpdateTeamInfoRequest{id, teamLogo}: the captain changes the logo.
	static Object updateTeamInfo(JSONObject req, Store st) {
		JSONObject t = ledTeam(req, st, "id");
		t.put("teamLogo", Api.need(req, "teamLogo", "队徽不能为空"));
		return TeamApi.view(st, t);
	}
}
