package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.LockerFixture.*;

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
		JSONObject join = req(member).fluentPut("formationId", later.getString("id"));
		assertEquals("报名时间还没到", refused(call("team/joinFormation", join)));
		later.put("joinTime", now - 1);
		assertEquals("accepted", refused(call("team/joinFormation", join)));
		assertEquals("你已经报名了", refused(call("team/joinFormation", join)));
		JSONObject open = formation(team, "open", true, 0);
		assertEquals("accepted", refused(call("team/joinFormation", req(captain).fluentPut("formationId", open.getString("id")))));
	}

	@Test
	public void onlyTheCaptainPublishesAndSavesTheLineUpAndNotInThePast() {
		JSONObject create = new JSONObject().fluentPut("footballTeamId", team.getString("id")).fluentPut("name", "Sat 9:00");
		assertEquals("只有队长可以发布活动", refused(call("team/createFormation", req(member).fluentPutAll(create).fluentPut("isImmediately", true))));
		long past = System.currentTimeMillis() / 1000 - 3600;
		assertEquals("不能选择当前日期之前的日期", refused(call("team/createFormation",
				req(captain).fluentPutAll(create).fluentPut("isImmediately", false).fluentPut("joinTime", "" + past))));
		assertEquals("accepted", refused(call("team/createFormation", req(captain).fluentPutAll(create).fluentPut("isImmediately", true))));
		JSONObject image = new JSONObject().fluentPut("id", formationOf(team).getString("id")).fluentPut("image", "http://x/l.png");
		assertEquals("只有队长可以设置阵容", refused(call("team/updateFormation", req(member).fluentPutAll(image))));
		assertEquals("accepted", refused(call("team/updateFormation", req(captain).fluentPutAll(image))));
	}

	@Test
	public void membersAddPhotosAndOnlyTheCaptainDeletesThem() {
		JSONObject album = album(team, "Training");
		JSONObject add = new JSONObject().fluentPut("albumId", album.getString("id")).fluentPut("filePath", "http://x/p.png");
		assertEquals("你不是该球队的队员", refused(call("team/addTeamAlbumPic", req(Seeds.member(st, "Stranger")).fluentPutAll(add))));
		JSONObject added = call("team/addTeamAlbumPic", req(member).fluentPutAll(add)).getJSONObject("data");
		JSONObject delete = new JSONObject().fluentPut("id", added.getString("id"));
		assertEquals("只有队长可以删除照片", refused(call("team/deleteTeamAlbumPic", req(member).fluentPutAll(delete))));
		assertEquals("accepted", refused(call("team/deleteTeamAlbumPic", req(captain).fluentPutAll(delete))));
		assertEquals(0, photoCount(album));
		assertTrue(call("team/getAlbumList", new JSONObject().fluentPut("teamId", team.getString("id"))).getJSONArray("data").size() == 1);
	}
}
