/*
 * Seeds a fresh stub server with two members, each leading a team, then two phone battles that A's
 * team creates and B's team accepts. Only the second battle's match is marked played. A then logs
 * in and opens the match list. The test checks the list order through each row's group title and
 * the finished flag on the second row. It also checks that tapping that row, after the dialog is
 * confirmed, starts the team page for the opponent team B.
 */
package com.melrovex.yueqiu.view.mine.usermatch;

import static org.junit.Assert.assertEquals;
import static server.Seeds.call;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.bean.response.data.UserMatchBean;
import com.melrovex.yueqiu.view.search.TeamInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.BattleSeeds;
import server.Seeds;
import server.Store;

/** My matches: not played yet, then played; a match opens the opponent's team page. */
@RunWith(RobolectricTestRunner.class)
public class UserMatchTest {

    @Test
    public void listsUnfinishedThenFinishedMatchesAndOpensTheOpponent() throws Exception {
        Store st = TestServer.fresh().store();
        JSONObject a = Seeds.member(st, "阿甲");
        JSONObject b = Seeds.member(st, "阿乙");
        JSONObject teamA = Seeds.team(st, "甲队", "110105", a);
        JSONObject teamB = Seeds.team(st, "乙队", "110105", b);
        // Both battles are set up the same way, and only the second one (i == 1) has its match
        // marked played, so A ends up with exactly one unfinished and one finished match.
        for (int i = 0; i < 2; i++) {
            JSONObject battle = BattleSeeds.phoneBattle(st, a, teamA);
            // B's acceptance names team B as the opposing side, and that is the team the match row
            // later opens.
            call(st, b, "shopFight/accept", "id", battle.getString("id"), "toTeamId", teamB.getString("id"), "toRemark", "应战");
            if (i == 1)
                BattleSeeds.played(st, battle.getString("matchId"));
        }
        Seeds.login(st, a, teamA);
        UserMatchActivity screen = Screens.start(UserMatchActivity.class, new Intent());
        ListView lv = screen.findViewById(R.id.ilv_usermatchs);
        // Waiting for a non-null adapter keeps the count and row checks below from reading the
        // list before the match reply is bound.
        Screens.await(() -> lv.getAdapter() != null);

        assertEquals(2, lv.getAdapter().getCount());
        // The unfinished match comes first ("未开赛"), even though it was the first one created, and
        // the played one is second ("已完赛").
        assertEquals("未开赛", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_usercantact_group_title)).getText().toString());
        assertEquals("已完赛", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_usercantact_group_title)).getText().toString());
        assertEquals(1, ((UserMatchBean) lv.getAdapter().getItem(1)).getHasEnd());
        lv.performItemClick(null, 1, 1);
        // The team page is read only after this confirmation, so the tap alone is not expected to
        // start it.
        Screens.dialog(true);
        Intent team = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(TeamInfoActivity.class.getName(), team.getComponent().getClassName());
        // The extras carry B's team id and name, not those of A's team that created the battle.
        assertEquals(teamB.getString("id"), team.getStringExtra("teamId"));
        assertEquals("乙队", team.getStringExtra("teamName"));
    }
}
