// Server stand-in: api/team/* — the locker room (a team's current activity, its sign-ups and line-up
// image) and the team's albums and photos.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class LockerApi {
	private LockerApi() {
	}

	static void install() {
		Api.on("team/getFormation", LockerApi::getFormation);
		Api.on("team/joinFormation", LockerApi::joinFormation);
		Api.on("team/createFormation", LockerApi::createFormation);
		Api.on("team/updateFormation", LockerApi::updateFormation);
		Api.on("team/getAlbumList", LockerApi::getAlbumList);
		Api.on("team/createTeamAlbum", LockerApi::createTeamAlbum);
		Api.on("team/getAlbumPicList", LockerApi::getAlbumPicList);
		Api.on("team/addTeamAlbumPic", LockerApi::addTeamAlbumPic);
		Api.on("team/deleteTeamAlbumPic", LockerApi::deleteTeamAlbumPic);
	}

	private static final String NOT_MEMBER = "你不是该球队的队员";

	/** A formation's sign-up is open when it opened at once or its join time (seconds) has passed. */
	static boolean open(JSONObject f) {
		return f.getBooleanValue("isImmediately") || System.currentTimeMillis() >= f.getLongValue("joinTime") * 1000L;
	}

	/** The team's newest formation, or null. */
	static JSONObject current(Store st, String teamId) {
		JSONObject last = null;
		for (JSONObject f : st.table("formations").values())
			if (teamId.equals(f.getString("teamId")))
				last = f;
		return last;
	}

	static JSONObject formation(Store st, String id) {
		JSONObject f = st.table("formations").get(id);
		if (f == null)
			throw new Api.Fail("活动不存在");
		return f;
	}

	/** Makes a formation of a team (tests and createFormation); joinTime in seconds, ignored when immediate. */
	static JSONObject create(Store st, String teamId, String name, boolean immediately, long joinTime) {
		JSONObject f = new JSONObject(true);
		f.put("id", st.newId("formation"));
		f.put("teamId", teamId);
		f.put("name", name);
		f.put("isImmediately", immediately);
		f.put("joinTime", immediately ? System.currentTimeMillis() / 1000 : joinTime);
		f.put("image", "");
		f.put("details", new JSONArray());
		st.table("formations").put(f.getString("id"), f);
		return f;
	}

	/** Signs a member up for a formation; returns the sign-up (LockerRoomPlayerBean). */
	static JSONObject join(Store st, JSONObject f, JSONObject user) {
		if (!open(f))
			throw new Api.Fail("报名时间还没到");
		for (Object d : f.getJSONArray("details"))
			if (user.getString("id").equals(((JSONObject) d).getString("memberId")))
				throw new Api.Fail("你已经报名了");
		JSONObject d = new JSONObject(true);
		d.put("id", st.newId("signup"));
		d.put("memberId", user.getString("id"));
		d.put("memberName", user.getString("nickName"));
		d.put("memberAvatar", user.getString("avatar"));
		f.getJSONArray("details").add(d);
		return d;
	}

	// LockerRoomRequest{footballTeamId} -> {image, formation{id,name,isImmediately,startJoin,joinTime,hasJoin,details}}, null when none.
	static Object getFormation(JSONObject req, Store st) {
		JSONObject f = current(st, Api.str(req, "footballTeamId"));
		if (f == null)
			return null;
		JSONObject me = st.userOrNull(req);
		boolean joined = false;
		for (Object d : f.getJSONArray("details"))
			joined |= me != null && me.getString("id").equals(((JSONObject) d).getString("memberId"));
		JSONObject formation = new JSONObject(true);
		for (String k : new String[]{"id", "name", "isImmediately", "joinTime", "details"})
			formation.put(k, f.get(k));
		formation.put("startJoin", open(f));
		formation.put("hasJoin", joined);
		return new JSONObject(true).fluentPut("image", f.getString("image")).fluentPut("formation", formation);
	}

	// JoinLockerRoomRequest{formationId, memberId}: the logged-in member of the team signs up.
	static Object joinFormation(JSONObject req, Store st) {
		JSONObject me = st.user(req);
		JSONObject f = formation(st, Api.str(req, "formationId"));
		TeamApi.needMember(TeamApi.team(st, f.getString("teamId")), me, NOT_MEMBER);
		return join(st, f, me);
	}

	// CreateLockerTeamActivityRequest{footballTeamId, name, isImmediately, joinTime (seconds, when scheduled)}: captain only.
	static Object createFormation(JSONObject req, Store st) {
		JSONObject me = st.user(req);
		JSONObject t = TeamApi.team(st, Api.str(req, "footballTeamId"));
		TeamApi.needCaptain(t, me, "只有队长可以发布活动");
		String name = Api.need(req, "name", "活动通知不能为空");
		boolean now = req.getBooleanValue("isImmediately");
		long joinTime = 0;
		if (!now) {
			String s = Api.need(req, "joinTime", "请选择定时开启的时间");
			if (!s.matches("\\d+"))
				throw new Api.Fail("开启时间格式错误");
			joinTime = Long.parseLong(s);
			// a minute's grace: the app checks the picked time against its own clock
			if (joinTime * 1000L < System.currentTimeMillis() - 60_000L)
				throw new Api.Fail("不能选择当前日期之前的日期");
		}
		JSONObject f = create(st, t.getString("id"), name, now, joinTime);
		return new JSONObject(true).fluentPut("id", f.getString("id"));
	}

	// UpdateLockerTeamRequest{id, image}: the captain saves the line-up image.
	static Object updateFormation(JSONObject req, Store st) {
		JSONObject me = st.user(req);
		JSONObject f = formation(st, Api.str(req, "id"));
		TeamApi.needCaptain(TeamApi.team(st, f.getString("teamId")), me, "只有队长可以设置阵容");
		f.put("image", Api.need(req, "image", "阵容图片不能为空"));
		return null;
	}

	// ---- albums

	/** Makes an album of a team (tests and createTeamAlbum). */
	static JSONObject createAlbum(Store st, String teamId, String name) {
		JSONObject a = new JSONObject(true);
		a.put("id", st.newId("album"));
		a.put("teamId", teamId);
		a.put("name", name);
		a.put("createTime", System.currentTimeMillis());
		st.table("albums").put(a.getString("id"), a);
		return a;
	}

	/** Adds a photo to an album (tests and addTeamAlbumPic). */
	static JSONObject addPhoto(Store st, String albumId, String memberId, String filePath) {
		JSONObject p = new JSONObject(true);
		p.put("id", st.newId("photo"));
		p.put("albumId", albumId);
		p.put("memberId", memberId);
		p.put("filePath", filePath);
		p.put("createTime", System.currentTimeMillis());
		st.table("albumPics").put(p.getString("id"), p);
		return p;
	}

	/** The album's photos, newest first. */
	static List<JSONObject> photos(Store st, String albumId) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject p : st.table("albumPics").values())
			if (albumId.equals(p.getString("albumId")))
				out.add(0, p);
		return out;
	}

	/** An album as the app reads it (AlbumBean): with its photo count and newest photo as cover. */
	static JSONObject albumView(Store st, JSONObject a) {
		List<JSONObject> photos = photos(st, a.getString("id"));
		JSONObject v = a.clone();
		v.put("picNum", photos.size());
		v.put("cover", photos.isEmpty() ? "" : photos.get(0).getString("filePath"));
		return v;
	}

	/** Rows of page pageIndex (from 1) of pageSize rows (these keys page by pageSize, not prePageNum). */
	static List<?> slice(List<?> all, JSONObject req) {
		return Api.rows(all, req.getIntValue("pageIndex"), req.getIntValue("pageSize"));
	}

	// TeamAlbumRequest{teamId, pageIndex, pageSize}: the team's albums, newest first.
	static Object getAlbumList(JSONObject req, Store st) {
		String teamId = Api.need(req, "teamId", "球队不存在");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject a : st.table("albums").values())
			if (teamId.equals(a.getString("teamId")))
				out.add(0, albumView(st, a));
		return slice(out, req);
	}

	// CreateAlbumRequest{teamId, name}: any member of the team.
	static Object createTeamAlbum(JSONObject req, Store st) {
		JSONObject me = st.user(req);
		JSONObject t = TeamApi.team(st, Api.str(req, "teamId"));
		TeamApi.needMember(t, me, NOT_MEMBER);
		return albumView(st, createAlbum(st, t.getString("id"), Api.need(req, "name", "相册名称不能为空")));
	}

	static JSONObject album(Store st, String albumId) {
		JSONObject a = st.table("albums").get(albumId);
		if (a == null)
			throw new Api.Fail("相册不存在");
		return a;
	}

	// AlbumImageListRequest{albumId, pageIndex, pageSize}: the album's photos {id, filePath}, newest first.
	static Object getAlbumPicList(JSONObject req, Store st) {
		return slice(photos(st, album(st, Api.str(req, "albumId")).getString("id")), req);
	}

	// SavePhotoRequest{memberId, albumId, filePath}: a member of the album's team adds an uploaded photo.
	static Object addTeamAlbumPic(JSONObject req, Store st) {
		JSONObject me = st.user(req);
		JSONObject a = album(st, Api.str(req, "albumId"));
		TeamApi.needMember(TeamApi.team(st, a.getString("teamId")), me, NOT_MEMBER);
		return addPhoto(st, a.getString("id"), me.getString("id"), Api.need(req, "filePath", "图片地址不能为空"));
	}

	// AlbumImageDeleteRequest{id}: the captain of the album's team deletes a photo.
	static Object deleteTeamAlbumPic(JSONObject req, Store st) {
		JSONObject me = st.user(req);
		JSONObject p = st.table("albumPics").get(Api.str(req, "id"));
		if (p == null)
			throw new Api.Fail("图片不存在");
		TeamApi.needCaptain(TeamApi.team(st, album(st, p.getString("albumId")).getString("teamId")), me, "只有队长可以删除照片");
		st.table("albumPics").remove(p.getString("id"));
		return null;
	}
}
