package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.LockerFixture.*;
import static server.Seeds.call;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the locker room and album keys: when sign-up opens, who may publish, add and delete. */
@RunWith(RobolectricTestRunner.class)
public class LockerRulesTest {
	private Store st;
	private JSONObject captain, member, team;

	@Before
	public void setUp() throws Exception {
		st = TestServer.fresh().store();
		captain = Seeds.member(st, "Cap");
		member = Seeds.member(st, "Mem");
		team = Seeds.team(st, "Team Cap", "110105", captain, member);
	}

	private static String refused(JSONObject reply) {
		return reply.getBooleanValue("success") ? "accepted" : reply.getString("message");
	}

	@Test
	public void signUpOpensAtOnceOrAtItsJoinTimeAndOnlyOnce() {
		long now = System.currentTimeMillis() / 1000;
		JSONObject later = formation(team, "later", false, now + 3600);
		assertEquals("报名时间还没到", refused(call(st, member, "team/joinFormation", "formationId", later.getString("id"))));
		later.put("joinTime", now - 1);
		assertEquals("accepted", refused(call(st, member, "team/joinFormation", "formationId", later.getString("id"))));
		assertEquals("你已经报名了", refused(call(st, member, "team/joinFormation", "formationId", later.getString("id"))));
		JSONObject open = formation(team, "open", true, 0);
		assertEquals("accepted", refused(call(st, captain, "team/joinFormation", "formationId", open.getString("id"))));
	}

	@Test
	public void onlyTheCaptainPublishesAndSavesTheLineUpAndNotInThePast() {
		String teamId = team.getString("id");
		assertEquals("只有队长可以发布活动", refused(call(st, member, "team/createFormation",
				"footballTeamId", teamId, "name", "Sat 9:00", "isImmediately", true)));
		long past = System.currentTimeMillis() / 1000 - 3600;
		assertEquals("不能选择当前日期之前的日期", refused(call(st, captain, "team/createFormation",
				"footballTeamId", teamId, "name", "Sat 9:00", "isImmediately", false, "joinTime", "" + past)));
		assertEquals("accepted", refused(call(st, captain, "team/createFormation",
				"footballTeamId", teamId, "name", "Sat 9:00", "isImmediately", true)));
		String formationId = formationOf(team).getString("id");
		assertEquals("只有队长可以设置阵容", refused(call(st, member, "team/updateFormation", "id", formationId, "image", "http://x/l.png")));
		assertEquals("accepted", refused(call(st, captain, "team/updateFormation", "id", formationId, "image", "http://x/l.png")));
	}

	@Test
	public void membersAddPhotosAndOnlyTheCaptainDeletesThem() {
		JSONObject album = album(team, "Training");
		String albumId = album.getString("id");
		assertEquals("你不是该球队的队员", refused(call(st, Seeds.member(st, "Stranger"), "team/addTeamAlbumPic",
				"albumId", albumId, "filePath", "http://x/p.png")));
		String added = call(st, member, "team/addTeamAlbumPic", "albumId", albumId, "filePath", "http://x/p.png").getJSONObject("data").getString("id");
		assertEquals("只有队长可以删除照片", refused(call(st, member, "team/deleteTeamAlbumPic", "id", added)));
		assertEquals("accepted", refused(call(st, captain, "team/deleteTeamAlbumPic", "id", added)));
		assertEquals(0, photoCount(album));
		assertTrue(call(st, null, "team/getAlbumList", "teamId", team.getString("id")).getJSONArray("data").size() == 1);
	}
}
