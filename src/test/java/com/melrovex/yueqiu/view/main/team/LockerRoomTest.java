/*
 * Tests the locker room tab in HomeActivity against a fresh server where setUp seeds a captain, a
 * member and their team. show logs a user in, hosts LockerRoomFragment through TeamTabHost and
 * waits until the info line shows the expected activity, so each test starts after the first load.
 * Formations are seeded with LockerFixture.formation and read back with formationOf to check what
 * the screens sent. The tests cover signing up, a pull to refresh, a sign-up opening time,
 * publishing as captain and a scheduled publish.
 */
package com.melrovex.yueqiu.view.main.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.LockerFixture.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu.view.main.team.subitem.LockerRoomFragment;
import com.melrovex.yueqiu_api.view.pickerview.TimePopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.Seeds;
import server.Store;

/** The locker room tab: the team's activity, signing up, publishing a new one (captain). */
@RunWith(RobolectricTestRunner.class)
public class LockerRoomTest {
    private Store st;
    private JSONObject captain, member, team;
    private HomeActivity home;
    private View room;

    @Before
    public void setUp() throws Exception {
        st = TestServer.fresh().store();
        captain = Seeds.member(st, "Cap");
        member = Seeds.member(st, "Mem");
        team = Seeds.team(st, "Team Cap", "110105", captain, member);
    }

    /**
     * activity is the formation name expected in the info line after loading, compared after the
     * trimming that text() applies.
     */
    private void show(JSONObject user, String activity) {
        Seeds.login(st, user, team);
        home = Screens.start(HomeActivity.class, new Intent());
        room = TeamTabHost.show(home, new LockerRoomFragment()).getView();
        Screens.await(() -> text(R.id.tv_team_lockerroom_info).equals(activity));
    }

    private String text(int id) {
        // Trims the text because the info and apply lines are compared with bare strings.
        return ((TextView) room.findViewById(id)).getText().toString().trim();
    }

    private int players() {
        return ((GridView) room.findViewById(R.id.gv_team_players)).getAdapter().getCount();
    }

    @Test
    public void memberSignsUpAndSeesTheListReadOnly() {
        // Passing true with 0 seeds an activity that is open for sign-up at once. The captain is
        // already signed up, so the member sees one player before joining.
        join(formation(team, "周六九点", true, 0), captain);
        show(member, "周六九点");
        assertEquals(View.GONE, room.findViewById(R.id.iv_team_lockerroom_publish).getVisibility());
        assertEquals(1, players());
        room.findViewById(R.id.tv_team_lockerroom_apply).performClick();
        // Joining changes the button text to 已报名 and adds the member both to the grid and to the
        // formation's details on the server.
        Screens.await(() -> text(R.id.tv_team_lockerroom_apply).equals("已报名") && players() == 2);
        assertEquals(2, formationOf(team).getJSONArray("details").size());

        room.findViewById(R.id.tv_lockerroom_dragplayer).performClick();
        Intent lineUp = shadowOf(home).getNextStartedActivity();
        assertEquals(ChangingRoomDragActivity.class.getName(), lineUp.getComponent().getClassName());
        // Members open the line-up with from set to LockerRoomFragment, which LineUpTest shows to
        // be read-only.
        assertEquals("LockerRoomFragment", lineUp.getStringExtra("from"));
    }

    @Test
    public void theLineUpButtonWorksAgainOnceAnActivityIsPulledIn() {
        show(captain, "");
        View lineUp = room.findViewById(R.id.tv_lockerroom_dragplayer);
        // With no activity yet, the line-up button is not clickable.
        Screens.await(() -> !lineUp.isClickable()); // no activity yet
        // The activity is added on the server only; the screen learns of it through the pull
        // below.
        formation(team, "周六九点", true, 0);
        long t = SystemClock.uptimeMillis();
        // A down at y 10, then a move and an up at y 800 on the scroll view, form a downward pull
        // that reloads the tab.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 800}, {MotionEvent.ACTION_UP, 800}})
            room.findViewById(R.id.ptrsv_scroll).dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        Screens.await(() -> text(R.id.tv_team_lockerroom_info).equals("周六九点"));
        assertTrue(lineUp.isClickable());
    }

    @Test
    public void signUpWaitsForItsOpeningTime() {
        // The opening time is in Unix seconds, one day (86400 s) from now.
        long at = System.currentTimeMillis() / 1000 + 86400;
        formation(team, "明天报名", false, at);
        show(member, "明天报名");
        room.findViewById(R.id.tv_team_lockerroom_apply).performClick();
        // The toast is expected to read this time, formatted in the default time zone, followed by
        // 开始报名.
        String opens = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(at * 1000L));
        Screens.idle(10);
        assertEquals(opens + " 开始报名", ShadowToast.getTextOfLatestToast());
        // Tapping before the opening time adds no one, so details stays empty.
        assertEquals(0, formationOf(team).getJSONArray("details").size());
    }

    @Test
    public void captainPublishesANewActivityAndTheTabReloads() {
        formation(team, "旧活动", true, 0);
        show(captain, "旧活动");
        room.findViewById(R.id.iv_team_lockerroom_publish).performClick();
        // Confirming the dialog starts ChangingRoomInfoActivity for a result, and the test starts
        // that screen itself from the recorded intent.
        Screens.dialog(true);
        ShadowActivity.IntentForResult publish = shadowOf(home).getNextStartedActivityForResult();
        ChangingRoomInfoActivity info = Screens.start(ChangingRoomInfoActivity.class, publish.intent);
        ((EditText) info.findViewById(R.id.et_changingroom_infotext)).setText("周日三点");
        info.findViewById(2131624127).performClick();
        Screens.await(info::isFinishing);
        // Publishing finishes the info screen with result code 101.
        assertEquals(101, shadowOf(info).getResultCode());

        // receiveResult hands the info screen's result back to home with the request's own intent,
        // which makes the tab reload.
        shadowOf(home).receiveResult(publish.intent, 101, shadowOf(info).getResultIntent());
        Screens.await(() -> text(R.id.tv_team_lockerroom_info).equals("周日三点"));
        // The server's formation now carries the new name.
        assertEquals("周日三点", formationOf(team).getString("name"));
        room.findViewById(R.id.tv_lockerroom_dragplayer).performClick();
        assertEquals(ChangingRoomDragActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aScheduledActivityNeedsATimeNotInThePast() {
        Seeds.login(st, captain, team);
        ChangingRoomInfoActivity info = Screens.start(ChangingRoomInfoActivity.class,
                new Intent().putExtra("teamId", team.getString("id")));
        ((EditText) info.findViewById(R.id.et_changingroom_infotext)).setText("下周");
        info.findViewById(R.id.rl_changeroominfo_delay).performClick();
        // The delay row opens a TimePopupWindow, which the test takes as the application's latest
        // popup.
        TimePopupWindow picker = (TimePopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A time one day (86400000 ms) in the past is refused, and submitting without a valid time
        // asks for one.
        picker.setTime(new Date(System.currentTimeMillis() - 86400000L));
        picker.getContentView().findViewById(R.id.tv_pickerview_submit).performClick();
        assertEquals("不能选择当前日期之前的日期！", Screens.message());
        info.findViewById(2131624127).performClick();
        assertEquals("请选择定时开启的时间", Screens.message());

        // A time one day ahead is accepted, and the screen finishes after submitting.
        long at = System.currentTimeMillis() + 86400000L;
        picker.setTime(new Date(at));
        picker.getContentView().findViewById(R.id.tv_pickerview_submit).performClick();
        info.findViewById(2131624127).performClick();
        Screens.await(info::isFinishing);
        JSONObject f = formationOf(team);
        assertFalse(f.getBooleanValue("isImmediately"));
        // joinTime is in seconds while at is in milliseconds, so both are compared in whole
        // minutes. For example, an at of 1000000000 ms is minute 16666, and so is a joinTime of
        // 999960 s.
        assertEquals(at / 60000, f.getLongValue("joinTime") / 60);
    }
}
