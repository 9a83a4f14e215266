// Server stand-in: players — api/user/getMemberList (search), api/user/getUserInfo (a player's page),
// api/common/addTagUp (tag up-votes), api/friend/apply (follow), api/team/inviteMember and
// recommendMember (each leaves a notice: an invitation for the player, a recommendation for the captain).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class PlayerApi {
	/** Upper bounds (metres) of the distance filter's buckets "1".."4"; "5" is beyond the last. */
	static final int[] DISTANCE_BOUNDS = {1000, 3000, 5000, 10000};
	/** Upper bounds (years) of the years-played filter's buckets "1".."4"; "5" is beyond the last. */
	static final int[] PLAY_AGE_BOUNDS = {5, 10, 20, 30};

	private PlayerApi() {
	}

	static void install() {
		Api.on("user/getMemberList", PlayerApi::getMemberList);
		Api.on("user/getUserInfo", PlayerApi::getUserInfo);
		Api.on("common/addTagUp", PlayerApi::addTagUp);
		Api.on("friend/apply", PlayerApi::apply);
		Api.on("team/inviteMember", PlayerApi::inviteMember);
		Api.on("team/recommendMember", PlayerApi::recommendMember);
	}

	/** The header's location as {latitude, longitude}, or null when the app has no fix (0, 0). */
	static double[] here(JSONObject req) {
		JSONObject h = req.getJSONObject("header");
		if (h == null || h.getDoubleValue("latitude") <= 0 || h.getDoubleValue("longitude") <= 0)
			return null;
		return new double[]{h.getDoubleValue("latitude"), h.getDoubleValue("longitude")};
	}

	/** Keeps where a logged-in caller is (and his city), so other players find him by distance. */
	static JSONObject locate(JSONObject req, Store st) {
		JSONObject me = st.userOrNull(req);
		double[] here = here(req);
		if (me != null && here != null) {
			me.put("addressLat", here[0]);
			me.put("addressLon", here[1]);
			JSONObject h = req.getJSONObject("header");
			if (!Api.str(h, "cityId").isEmpty())
				me.put("cityId", Api.str(h, "cityId"));
		}
		return me;
	}

	/** Metres between two points (great circle), or -1 when either is unknown. */
	static double distance(double[] from, JSONObject u) {
		double lat = u.getDoubleValue("addressLat"), lon = u.getDoubleValue("addressLon");
		if (from == null || lat <= 0 || lon <= 0)
			return -1;
		double p1 = Math.toRadians(from[0]), p2 = Math.toRadians(lat);
		double dp = p2 - p1, dl = Math.toRadians(lon - from[1]);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Whether a value lies in bucket "1".."5" of the bounds (bucket n: above bound n-1 up to bound n). */
	static boolean inBucket(String bucket, double value, int[] bounds) {
		int n = Integer.parseInt(bucket);
		double low = n == 1 ? Double.NEGATIVE_INFINITY : bounds[n - 2];
		double high = n > bounds.length ? Double.POSITIVE_INFINITY : bounds[n - 1];
		return value > low && value <= high;
	}

	/** Whether the member plays in one of the caller's teams. */
	static boolean joined(Store st, JSONObject me, String memberId) {
		if (me == null)
			return false;
		for (JSONObject t : TeamApi.teamsOf(st, me.getString("id")))
			if (TeamApi.isMember(t, memberId))
				return true;
		return false;
	}

	// SearchPlayerRequest{cityId, searchWord?, playPosition? (label), playAge? "1".."5", distance? "1".."5"}
	// -> [MemberBean{id, nickName, avatar, playPosition, playAge, distance (m, -1 unknown), hasJoin, addressLat, addressLon}]
	// Players with a profile (a nickname); nearest first, unknown distances last.
	static Object getMemberList(JSONObject req, Store st) {
		JSONObject me = locate(req, st);
		double[] here = here(req);
		String cityId = Api.str(req, "cityId");
		String word = Api.str(req, "searchWord");
		String position = Api.str(req, "playPosition");
		String playAge = Api.str(req, "playAge");
		String dist = Api.str(req, "distance");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject u : st.table("users").values()) {
			String id = u.getString("id");
			String nick = u.getString("nickName");
			if (nick.isEmpty())
				continue;
			if (!cityId.isEmpty() && u.containsKey("cityId") && !cityId.equals(u.getString("cityId")))
				continue;
			if (!word.isEmpty() && !nick.contains(word) && !id.equals(word))
				continue;
			if (!position.isEmpty() && !List.of(u.getString("playPosition").split("\\|")).contains(position))
				continue;
			if (!playAge.isEmpty() && !(u.getString("playAge").matches("\\d+")
					&& inBucket(playAge, Integer.parseInt(u.getString("playAge")), PLAY_AGE_BOUNDS)))
				continue;
			double d = distance(here, u);
			if (!dist.isEmpty() && !(d >= 0 && inBucket(dist, d, DISTANCE_BOUNDS)))
				continue;
			JSONObject m = new JSONObject(true);
			m.put("id", id);
			m.put("nickName", nick);
			m.put("avatar", u.getString("avatar"));
			m.put("playPosition", u.getString("playPosition"));
			m.put("playAge", u.getString("playAge"));
			m.put("distance", Math.round(d));
			m.put("hasJoin", joined(st, me, id));
			m.put("addressLat", u.getDoubleValue("addressLat"));
			m.put("addressLon", u.getDoubleValue("addressLon"));
			out.add(m);
		}
		out.sort(Comparator.comparingDouble(m -> m.getDoubleValue("distance") < 0 ? Double.MAX_VALUE : m.getDoubleValue("distance")));
		return Api.page(out, req);
	}

	static String upKey(String memberId, String tagId) {
		return memberId + "/" + tagId;
	}

	// UserInfoRequest{id} -> UserInfoBean{id, nickName, avatar, gender, age, height, weight, playAge, playPosition,
	// teamName (his teams, space-separated), tagList[{tagId, name, up}] (his tags "a|b|" by name), hasFollow, hasJoin}
	static Object getUserInfo(JSONObject req, Store st) {
		JSONObject me = locate(req, st);
		JSONObject u = st.knownUser(Api.need(req, "id", "用户ID不能为空"));
		String id = u.getString("id");
		JSONObject p = new JSONObject(true);
		for (String f : new String[]{"id", "nickName", "avatar", "gender", "height", "weight", "playAge", "playPosition"})
			p.put(f, u.getString(f));
		p.put("age", Store.age(u));
		List<String> teams = new ArrayList<>();
		for (JSONObject t : TeamApi.teamsOf(st, id))
			teams.add(t.getString("name"));
		p.put("teamName", String.join(" ", teams));
		JSONArray tags = new JSONArray();
		for (String name : u.getString("tag").split("\\|"))
			for (JSONObject tag : st.table("tags").values())
				if (tag.getString("name").equals(name.trim())) {
					JSONObject up = st.table("tagUps").get(upKey(id, tag.getString("tagId")));
					tags.add(new JSONObject(true).fluentPut("tagId", tag.getString("tagId")).fluentPut("name", name.trim())
							.fluentPut("up", up == null ? 0 : up.getJSONArray("upMemberIds").size()));
				}
		p.put("tagList", tags);
		p.put("hasFollow", me != null && me.getJSONArray("friends").contains(id));
		p.put("hasJoin", joined(st, me, id));
		return p;
	}

	// AddTagRequest{memberId, tagId, upMemberId}: the caller (token) up-votes one of the member's tags, once.
	static Object addTagUp(JSONObject req, Store st) {
		JSONObject me = st.user(req);
		JSONObject u = st.knownUser(Api.need(req, "memberId", "球员ID不能为空"));
		String tagId = Api.need(req, "tagId", "标签ID不能为空");
		if (u == me)
			throw new Api.Fail("不能给自己的标签点赞");
		JSONObject up = st.table("tagUps").computeIfAbsent(upKey(u.getString("id"), tagId),
				k -> new JSONObject(true).fluentPut("memberId", u.getString("id")).fluentPut("tagId", tagId)
						.fluentPut("upMemberIds", new JSONArray()));
		JSONArray ids = up.getJSONArray("upMemberIds");
		if (ids.contains(me.getString("id")))
			throw new Api.Fail("您已经赞过该标签");
		ids.add(me.getString("id"));
		return new JSONObject().fluentPut("up", ids.size());
	}

	// AddFriendRequest{fromId, toId}: the caller (token) follows the player (收藏); his friend list grows.
	static Object apply(JSONObject req, Store st) {
		JSONObject me = st.user(req);
		JSONObject to = st.knownUser(Api.need(req, "toId", "球员ID不能为空"));
		if (to == me)
			throw new Api.Fail("不能收藏自己");
		JSONArray friends = me.getJSONArray("friends");
		if (friends.contains(to.getString("id")))
			throw new Api.Fail("已经收藏过该球员");
		friends.add(to.getString("id"));
		return null;
	}

	/** The team and the player of an invitation or recommendation, checked: the player is not in it yet. */
	private static JSONObject[] teamAndPlayer(JSONObject req, Store st) {
		JSONObject t = TeamApi.team(st, Api.need(req, "teamId", "请选择球队"));
		JSONObject u = st.knownUser(Api.need(req, "memberId", "球员ID不能为空"));
		if (TeamApi.isMember(t, u.getString("id")))
			throw new Api.Fail("该球员已经在球队中");
		return new JSONObject[]{t, u};
	}

	private static void invite(Store st, JSONObject t, JSONObject u, JSONObject captain) {
		JSONObject n = TeamApi.request(st, "InviteTeam", t, u, captain);
		JSONObject v = TeamApi.view(st, t);
		n.put("inviteId", captain.getString("id"));
		n.put("inviteName", captain.getString("nickName"));
		n.put("inviteAvatar", captain.getString("avatar"));
		n.put("teamAge", v.getString("averageAge"));
		n.put("teamArea", v.getString("areaName"));
		st.postNotice(u.getString("id"), n.toJSONString());
	}

	// RecommondToTeamRequest{memberId, teamId}: the captain (token) invites the player; an InviteTeam notice for the player.
	static Object inviteMember(JSONObject req, Store st) {
		JSONObject me = st.user(req);
		JSONObject[] tu = teamAndPlayer(req, st);
		TeamApi.needCaptain(tu[0], me, "只有队长才能邀请球员");
		invite(st, tu[0], tu[1], me);
		return null;
	}

	// RecommondToTeamRequest{memberId, teamId}: a member (token) recommends the player; a RecommendTeam notice
	// for the captain. The captain recommending to his own team invites the player instead.
	static Object recommendMember(JSONObject req, Store st) {
		JSONObject me = st.user(req);
		JSONObject[] tu = teamAndPlayer(req, st);
		JSONObject t = tu[0];
		TeamApi.needMember(t, me, "您不是该球队的队员");
		if (me.getString("id").equals(t.getString("captainId"))) {
			invite(st, t, tu[1], me);
			return null;
		}
		JSONObject n = TeamApi.request(st, "RecommendTeam", t, tu[1], me);
		n.put("recommendId", me.getString("id"));
		n.put("recommendName", me.getString("nickName"));
		n.put("recommendAvatar", me.getString("avatar"));
		st.postNotice(t.getString("captainId"), n.toJSONString());
		return null;
	}
}
