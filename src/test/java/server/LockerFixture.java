package server;

import com.alibaba.fastjson.JSONObject;

/** Test data of the locker room and album tests (formations, albums, photos), put straight into the server stand-in's state. */
public final class LockerFixture {
	private LockerFixture() {
	}

	static Store st() {
		return StubServer.current().store();
	}

	/** The team's new formation: sign-up open now, or from joinTime (epoch seconds). */
	public static JSONObject formation(JSONObject team, String name, boolean now, long joinTime) {
		synchronized (st()) {
			return LockerApi.create(st(), team.getString("id"), name, now, joinTime);
		}
	}

	public static void join(JSONObject formation, JSONObject user) {
		synchronized (st()) {
			LockerApi.join(st(), formation, user);
		}
	}

	public static JSONObject album(JSONObject team, String name) {
		synchronized (st()) {
			return LockerApi.createAlbum(st(), team.getString("id"), name);
		}
	}

	public static JSONObject photo(JSONObject album, JSONObject user, String filePath) {
		synchronized (st()) {
			return LockerApi.addPhoto(st(), album.getString("id"), user.getString("id"), filePath);
		}
	}

	public static int photoCount(JSONObject album) {
		synchronized (st()) {
			return LockerApi.photos(st(), album.getString("id")).size();
		}
	}

	public static String newestPhoto(JSONObject album) {
		synchronized (st()) {
			return LockerApi.photos(st(), album.getString("id")).get(0).getString("filePath");
		}
	}

	/** The team's newest formation as stored. */
	public static JSONObject formationOf(JSONObject team) {
		synchronized (st()) {
			return LockerApi.current(st(), team.getString("id"));
		}
	}

	/** The locker room of the team as getFormation answers it, as JSON text. */
	public static String lockerRoom(JSONObject team) {
		return Seeds.call(st(), null, "team/getFormation", "footballTeamId", team.getString("id")).getString("data");
	}
}
