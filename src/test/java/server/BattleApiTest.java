package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static server.Seeds.call;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Test;

/** The rules the challenge jobs rest on: who may accept, and the score states 0/1/2 and who may act in each. */
public class BattleApiTest {
    private final Store st = new Store("http://127.0.0.1/");
    private final JSONObject a = Seeds.member(st, "阿甲");
    private final JSONObject b = Seeds.member(st, "阿乙");
    private final JSONObject player = Seeds.member(st, "小兵");
    private final JSONObject teamA = Seeds.team(st, "甲队", "110105", a);
    private final JSONObject teamB = Seeds.team(st, "乙队", "110105", b);
    private final JSONObject battle = BattleSeeds.phoneBattle(st, a, teamA);

    private static void refused(JSONObject reply, String message) {
        assertFalse(reply.getBooleanValue("success"));
        assertEquals(message, reply.getString("message"));
    }

    private String accept(JSONObject who, JSONObject team) {
        JSONObject r = call(st, who, "shopFight/accept", "id", battle.getString("id"), "toTeamId", team.getString("id"), "toRemark", "应战");
        return r.getBooleanValue("success") ? null : r.getString("message");
    }

    @Test
    public void onlyTheCaptainOfAnotherTeamMayAcceptAWaitingChallenge() {
        teamB.put("memberIds", new JSONArray(List.of(b.getString("id"), player.getString("id"))));
        assertEquals("只有队长可以约战", accept(player, teamB));
        assertEquals("不能应战自己球队发起的约战", accept(a, teamA));
        assertEquals(-1, call(st, null, "shopFight/accept", "id", battle.getString("id")).getIntValue("errorNum"));
        assertEquals(null, accept(b, teamB));
        assertEquals(1, battle.getIntValue("status"));
        assertEquals("该约战已有球队应战", accept(b, teamB));
        assertTrue(st.notices(a.getString("id"), 0).get(0).getString("content").contains("TeamBattleAnswerPush"));
    }

    @Test
    public void scoreStatesAndWhoMayActInEach() {
        accept(b, teamB);
        String id = battle.getString("matchId");
        JSONObject m = st.table("matches").get(id);
        // state 0: not before the end, only the two captains
        refused(call(st, a, "team/createTeamMatchResult", "id", id, "fromScore", "3", "toScore", "1"), "比赛还未结束");
        BattleSeeds.played(st, id);
        refused(call(st, player, "team/createTeamMatchResult", "id", id, "fromScore", "3", "toScore", "1"), "只有双方队长可以录入比分");
        refused(call(st, b, "team/comfirmTeamMatchResult", "id", id, "status", 2), "对方还未提交比分");
        assertTrue(call(st, a, "team/createTeamMatchResult", "id", id, "fromScore", "3", "toScore", "1").getBooleanValue("success"));
        // state 1: the submitter waits; the other captain refuses with a counter-score or confirms
        assertEquals(1, m.getIntValue("status"));
        refused(call(st, a, "team/comfirmTeamMatchResult", "id", id, "status", 2), "等待对方确认比分");
        refused(call(st, a, "team/createTeamMatchResult", "id", id, "fromScore", "4", "toScore", "1"), "等待对方确认比分");
        assertTrue(call(st, b, "team/createTeamMatchResult", "id", id, "fromScore", "2", "toScore", "2").getBooleanValue("success"));
        assertEquals(b.getString("id"), m.getString("launchMemberId"));
        refused(call(st, b, "team/comfirmTeamMatchResult", "id", id, "status", 2), "等待对方确认比分");
        assertTrue(call(st, a, "team/comfirmTeamMatchResult", "id", id, "status", 2).getBooleanValue("success"));
        // state 2: final, counted in both records
        assertEquals(2, m.getIntValue("status"));
        assertEquals(1, teamA.getIntValue("draw"));
        assertEquals(1, teamB.getIntValue("draw"));
        refused(call(st, b, "team/createTeamMatchResult", "id", id, "fromScore", "1", "toScore", "0"), "比分已确认");
        refused(call(st, b, "team/comfirmTeamMatchResult", "id", id, "status", 2), "比分已确认");
        // each step left a notice for the other captain
        assertEquals("BattleScorePush", category(b, 0));
        assertEquals("BattleScorePush", category(a, 1));
        assertEquals("BattleScoreValid", category(b, 1));
    }

    private String category(JSONObject who, int index) {
        return JSONObject.parseObject(st.notices(who.getString("id"), 0).get(index).getString("content")).getString("category");
    }
}
