/*
 * Tests the schedule tab and the score confirmation flow between two team captains against a
 * seeded test server. played seeds a challenge from 甲队 that 乙队 accepts and marks its match as
 * played, storing the people, teams and match in fields that the other helpers read, so it must
 * run first. schedule logs someone in, shows the schedule fragment inside TeamTabHost and clicks
 * the match row; open then takes the ScoreConfirmActivity that click started. The score rules are
 * checked through the match's status and its submitter in the store: 0 means no score yet, 1 means
 * submitted, 2 means agreed.
 */
package com.melrovex.yueqiu.view.main.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Seeds.call;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu.view.main.team.subitem.ScheduleFragment;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BattleSeeds;
import server.Seeds;
import server.Store;

/** The team's schedule lists an accepted challenge; after it is played the captains settle the score. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * Filled by played; null until it runs.
     */
    private Store st;
    private JSONObject a, b, teamA, teamB, match;

    /** The schedule tab (inside the team tab) of the member's current team, on the main screen. */
    private HomeActivity schedule(JSONObject who, JSONObject team) {
        // Each call logs in again, so one test can switch between the two captains.
        Seeds.login(st, who, team);
        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        ListView lv = TeamTabHost.show(home, new ScheduleFragment()).getView().findViewById(R.id.lv_schedule_result);
        Screens.await(() -> lv.getCount() == 3); // header, the match, footer
        // Position 1 skips the header row; clicking the match either starts ScoreConfirmActivity
        // or, when the user may not act, starts nothing.
        lv.performItemClick(null, 1, 0);
        return home;
    }

    /**
     * Returns the activity that the row click started; the tests below call it only where a start
     * is expected.
     */
    private ScoreConfirmActivity open(JSONObject who, JSONObject team) {
        return Screens.next(schedule(who, team));
    }

    /** 甲队 (captain 阿甲) and 乙队 (captain 阿乙, and 阿甲 too if asked) have played the challenge 乙队 accepted. */
    private void played(boolean aInTeamB) throws Exception {
        st = TestServer.fresh().store();
        a = Seeds.member(st, "阿甲");
        b = Seeds.member(st, "阿乙");
        teamA = Seeds.team(st, "甲队", "110105", a);
        // With aInTeamB, 阿乙 is the first member of 乙队 and 阿甲 the second, so 阿甲 plays in 乙队 without
        // leading it.
        teamB = aInTeamB ? Seeds.team(st, "乙队", "110105", b, a) : Seeds.team(st, "乙队", "110105", b);
        JSONObject battle = BattleSeeds.phoneBattle(st, a, teamA);
        // 阿乙 accepts the challenge in the name of 乙队, which creates the match that is looked up
        // next by the battle's matchId.
        call(st, b, "shopFight/accept", "id", battle.getString("id"), "toTeamId", teamB.getString("id"), "toRemark", "应战");
        match = st.table("matches").get(battle.getString("matchId"));
        BattleSeeds.played(st, match.getString("id"));
    }

    /**
     * Looks the match up by id again, so each check reads the store's current row for it.
     */
    private JSONObject match() {
        return st.table("matches").get(match.getString("id"));
    }

    @Test
    public void aCaptainSubmitsTheScoreTheOtherRefusesWithACounterScoreAndTheFirstAcceptsIt() throws Exception {
        played(false);

        // state 0: the form
        ScoreConfirmActivity score = open(a, teamA);
        assertTrue(score.findViewById(R.id.ll_confirm_create).isShown());
        ((EditText) score.findViewById(R.id.et_confirm_create_teama_score)).setText("3");
        ((EditText) score.findViewById(R.id.et_confirm_create_teamb_score)).setText("1");
        score.findViewById(R.id.tv_confirm_creator_ok).performClick();
        Screens.await(score::isFinishing);
        // After 阿甲 submits 3:1, the status is 1 (submitted).
        assertEquals(1, match().getIntValue("status"));
        // state 1: the submitter may not act again; the other captain refuses with a counter-score
        assertNull(shadowOf(schedule(a, teamA)).getNextStartedActivity());
        score = open(b, teamB);
        // The wait notice is hidden for the captain who did not submit, so the refuse and accept
        // actions are the ones in view.
        assertEquals(View.GONE, score.findViewById(R.id.tv_confirm_wait).getVisibility());
        score.findViewById(R.id.tv_confirm_refuse).performClick();
        View counter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) counter.findViewById(R.id.et_confirm_teama_score)).setText("2");
        ((EditText) counter.findViewById(R.id.et_confirm_teamb_score)).setText("2");
        counter.findViewById(R.id.tv_confirm_ok).performClick();
        Screens.await(score::isFinishing);
        // The counter-score makes 阿乙 the submitter, so it is now 阿甲's turn to answer.
        assertEquals(b.getString("id"), match().getString("launchMemberId"));
        // the first captain accepts it: state 2, nobody acts any more
        score = open(a, teamA);
        score.findViewById(R.id.tv_confirm_accept).performClick();
        Screens.await(score::isFinishing);
        assertEquals(2, match().getIntValue("status"));
        // fromScore holds 2, the counter-score of 2:2 that was accepted, in place of the 3 first
        // submitted.
        assertEquals("2", match().getString("fromScore"));
        assertNull(shadowOf(schedule(b, teamB)).getNextStartedActivity());
    }

    @Test
    public void afterATeamChangeTheLeaderCheckIsForTheNewTeam() throws Exception {
        // 阿甲 leads 甲队 and is only a plain member of 乙队, and both teams play this match.
        played(true);
        Seeds.login(st, a, teamA, teamB);
        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        ScheduleFragment schedule = TeamTabHost.show(home, new ScheduleFragment());
        ListView lv = schedule.getView().findViewById(R.id.lv_schedule_result);
        Screens.await(() -> lv.getCount() == 3);
        lv.performItemClick(null, 1, 0);
        // With 甲队 current, 阿甲 is that team's captain, so the click opens the score screen.
        assertEquals(ScoreConfirmActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the team tab's team menu saves the chosen team, then tells the tab showing; 阿甲 only plays in 乙队
        SharedPreferencesUtil.getInstance().saveCurrentTeamId(teamB.getString("id"));
        schedule.OnTeamChange(teamB.getString("id"));
        // Waits for the latest dialog to close before clicking the row again.
        Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        lv.performItemClick(null, 1, 0);
        // The same match is still at row 1, but 阿甲 does not lead 乙队, so nothing starts.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
