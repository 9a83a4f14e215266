/*
 * Tests the line-up screen, started directly with a LockerRoomBean parsed from LockerFixture data.
 * open seeds a team, signs every member up for a formation, logs in the captain and starts
 * ChangingRoomDragActivity. tapPlayers toggles grid cells one at a time, and drag sends a down,
 * move and up gesture. The tests cover picking and saving, the size bounds, and the read-only view
 * reached from the locker room tab.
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
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.bean.response.data.LockerRoomBean;
import com.melrovex.yueqiu.bean.response.data.LockerRoomPlayerBean;
import com.melrovex.yueqiu.utils.tagview.TagImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Seeds;
import server.Store;

/** The line-up: the captain picks 5 to 15 signed-up players, places them and saves the picture. */
@RunWith(RobolectricTestRunner.class)
public class LineUpTest {
    private JSONObject captain, team;

    /**
     * players includes the captain, so players - 1 other members are seeded. allChecked presets
     * every player's check flag, and from, when not null, becomes the from extra.
     */
    private ChangingRoomDragActivity open(int players, String from, boolean allChecked) throws Exception {
        Store st = TestServer.fresh().store();
        captain = Seeds.member(st, "Cap");
        JSONObject[] members = new JSONObject[players - 1];
        for (int i = 0; i < members.length; i++) members[i] = Seeds.member(st, "P" + i);
        team = Seeds.team(st, "Team Cap", "110105", captain, members);
        JSONObject f = formation(team, "Sat", true, 0);
        join(f, captain);
        for (JSONObject m : members) join(f, m);
        Seeds.login(st, captain, team);
        LockerRoomBean room = JSON.parseObject(lockerRoom(team), LockerRoomBean.class);
        // The check flags are set on the parsed bean before it goes into the intent, so the screen
        // starts with either all players picked or none.
        for (LockerRoomPlayerBean p : room.getFormation().getDetails()) p.setCheck(allChecked);
        Intent intent = new Intent().putExtra("lockerroombean", room);
        if (from != null) intent.putExtra("from", from);
        return Screens.start(ChangingRoomDragActivity.class, intent);
    }

    private static void tapPlayers(ChangingRoomDragActivity a, int from, int to) {
        GridView grid = (GridView) a.findViewById(R.id.gv_lockerroom_players);
        for (int i = from; i < to; i++) {
            grid.getChildAt(i).performClick();
            // A short idle after each tap lets the screen's posted updates run before the next
            // tap.
            Screens.idle(50);
        }
    }

    private static void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // The coordinates are relative to the view, so a move from 0,0 to dx,dy is expected to
        // shift the view's translation by dx,dy.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, dx, dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, dx, dy, 0));
    }

    @Test
    public void captainPicksFivePlayersDragsOneAndSavesTheLineUp() throws Exception {
        ChangingRoomDragActivity a = open(6, null, false);
        // Four picks trigger the lower-bound message; the fifth pick makes the selection valid.
        tapPlayers(a, 0, 4);
        a.findViewById(R.id.tv_changingroom_select).performClick();
        assertEquals("首发阵容必须大于5人", Screens.message());
        tapPlayers(a, 4, 5);
        a.findViewById(R.id.tv_changingroom_select).performClick();
        TagImageView pitch = (TagImageView) a.findViewById(R.id.tiv_drag_area);
        assertTrue(a.findViewById(R.id.ll_changingroom_submit_area).isShown());
        // Each chosen player becomes one face view on the pitch.
        assertEquals(5, pitch.getChildCount());
        // Idling lets the faces be laid out before the drag.
        Screens.idle(100);
        View face = pitch.getChildAt(0);
        drag(face, 40, 60);
        // The translation must match the drag to within half a pixel.
        assertEquals(40f, face.getTranslationX(), 0.5f);
        assertEquals(60f, face.getTranslationY(), 0.5f);

        a.findViewById(R.id.tv_changingroom_submit).performClick();
        Screens.await(a::isFinishing);
        assertEquals("阵容已保存", Screens.message());
        // Saving finishes the screen with result code 102 and stores an uploaded picture address
        // as the formation's image.
        assertEquals(102, shadowOf(a).getResultCode());
        assertTrue(formationOf(team).getString("image").contains("/files/"));
    }

    @Test
    public void aLineUpNeedsFiveToFifteenPlayers() throws Exception {
        // Each pair gives a team size and whether the submit area should show: sizes 5 and 15
        // pass, 16 fails.
        for (int[] c : new int[][]{{5, 1}, {15, 1}, {16, 0}}) {
            ChangingRoomDragActivity a = open(c[0], null, true);
            a.findViewById(R.id.tv_changingroom_select).performClick();
            assertEquals("players " + c[0], c[1] == 1, a.findViewById(R.id.ll_changingroom_submit_area).isShown());
        }
        // Only the last case, 16, leaves the upper-bound message as the latest one.
        assertEquals("首发阵容不能大于15人", Screens.message());
    }

    @Test
    public void membersOnlySeeWhoSignedUp() throws Exception {
        ChangingRoomDragActivity a = open(6, "LockerRoomFragment", false);
        // Opened from the locker room tab, the select button is hidden and taps leave the check
        // flags unchanged.
        assertEquals(View.GONE, a.findViewById(R.id.tv_changingroom_select).getVisibility());
        GridView grid = (GridView) a.findViewById(R.id.gv_lockerroom_players);
        // All six signed-up players are listed.
        assertEquals(6, grid.getAdapter().getCount());
        tapPlayers(a, 0, 1);
        assertFalse(((LockerRoomPlayerBean) grid.getAdapter().getItem(0)).isCheck());
    }
}
