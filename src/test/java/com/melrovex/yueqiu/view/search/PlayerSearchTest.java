/*
 * Robolectric tests of the player search opened from the home drawer, and of the players' map
 * opened from it. The @Before method seeds four members at set distances from the location
 * client's default fix and logs in the first one with two teams. search() starts HomeActivity,
 * lets the posted location fix run, taps the players menu and returns the screen that opens. The
 * helpers read rows through the adapter wrapped by the list's header adapter. Server replies are
 * asynchronous, so every check of the list waits through Screens.await.
 */
package com.melrovex.yueqiu.view.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.bean.response.data.MemberBean;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.view.mycustomview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import server.Seeds;
import server.Store;

/**
 * Player search from the drawer (word, filters, refresh, invite or recommend from a row) and the players' map.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerSearchTest {
    private Store st;
    private JSONObject me, near, mid, far, otherTeam;

    @Before
    public void players() throws Exception {
        st = TestServer.fresh().store();
        // I stand where the location stand-in puts me (39.915, 116.404); the others ~0.5, ~2 and ~20 km north.
        me = Players.member(st, "我", "", "", "", 0, 0);
        // Only latitude differs from the default fix 39.915, and about 111 km per degree gives the
        // distances. near: 0.0045° is about 0.5 km; mid: 0.018° is about 2 km; far: 0.18° is about
        // 20 km. me is given 0, 0, so no location is stored for him.
        near = Players.member(st, "小近", "前锋|", "3", "", 39.9195, 116.404);
        mid = Players.member(st, "小中", "中场|边锋|", "8", "", 39.933, 116.404);
        far = Players.member(st, "小远", "门将|", "25", "", 40.095, 116.404);
        // far captains this team and me only plays in it, so me can recommend to it but not
        // invite.
        otherTeam = Seeds.team(st, "远队", "110105", far, me);
        // 我队 comes first, so it is the current team; me captains it and mid is a member. The
        // leader list therefore holds only 我队.
        Seeds.login(st, me, Seeds.team(st, "我队", "110105", me, mid), otherTeam);
    }

    /**
     * The 100 ms idle lets the location fix, which is posted to the main thread, arrive before the
     * drawer's players item is tapped.
     */
    private Activity search() {
        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        Screens.idle(100); // the location fix
        home.findViewById(R.id.tv_home_menu_players).performClick();
        return Screens.next(home);
    }

    /**
     * The list's adapter is a HeaderViewListAdapter. Unwrapping it makes position 0 the first
     * player instead of a header.
     */
    private static BaseAdapter rows(Activity search) {
        ListView list = (ListView) search.findViewById(R.id.lv_team_search_result);
        return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Nicknames in list order, joined by single spaces, e.g. "我 小近 小中 小远".
     */
    private static String names(Activity search) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(search).getCount(); i++) {
            names.add(((MemberBean) rows(search).getItem(i)).getNickName());
        }
        return String.join(" ", names);
    }

    /**
     * Opens the filter chosen by the view id, then picks the choice at index item.
     */
    private static void pick(Activity search, int filter, int item) {
        search.findViewById(filter).performClick();
        Screens.pick(item);
    }

    /**
     * Builds a fresh row view with no view to reuse, so the button shows the row's current data.
     */
    private static TextView joinButton(Activity search, int row) {
        ListView list = (ListView) search.findViewById(R.id.lv_team_search_result);
        return (TextView) rows(search).getView(row, null, list).findViewById(R.id.tv_search_team_join);
    }

    @Test
    public void searchListsNearestFirstFindsByWordRefreshesAndShowsThePlayersOnTheMap() {
        Activity search = search();
        // The expected order is me, then near, mid and far.
        Screens.await(() -> names(search).equals("我 小近 小中 小远"));
        // Row 1 is near, about 0.5 km away, and shows 500米.
        assertEquals("500米", ((TextView) rows(search).getView(1, null, null).findViewById(R.id.tv_search_team_area)).getText());
        ((CommonTitleBar) search.findViewById(R.id.ts_common_ttile_bar)).getTitleCenterEditText().setQuery("小中", true);
        // The word search narrows the list to the one matching nickname.
        Screens.await(() -> names(search).equals("小中"));
        // Renames mid in the store only. The list can show the new name only after the refresh
        // asks the server again, and 小中锋 still matches the word 小中.
        mid.put("nickName", "小中锋");
        ((XListView.IXListViewListener) search).onRefresh();
        Screens.await(() -> names(search).equals("小中锋"));

        ((CommonTitleBar) search.findViewById(R.id.ts_common_ttile_bar)).getRightButton().performClick();
        // The title bar's right button opens the map, which is read here through BaiduMap's test
        // hooks.
        Activity map = Screens.next(search);
        BaiduMap baidu = ((MapView) map.findViewById(R.id.mv_amapview)).getMap();
        // One marker, which matches the single row left by the word search.
        assertEquals(1, baidu.getMarkers().size());
        baidu.clickMarker(baidu.getMarkers().get(0));
        View window = baidu.getInfoWindow().getBitmapDescriptor().getView();
        assertEquals("小中锋", ((TextView) window.findViewById(R.id.text_name)).getText());
        // Tapping the info window opens mid's player page with his id and finishes the map.
        baidu.clickInfoWindow();
        Intent page = shadowOf(map).getNextStartedActivity();
        assertEquals(PlayerInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(mid.getString("id"), page.getStringExtra("userId"));
        assertTrue(map.isFinishing());
    }

    @Test
    public void filtersSendPositionAsItsLabelAndYearsAndDistanceAsTheirBuckets() {
        Activity search = search();
        Screens.await(() -> rows(search).getCount() == 4);
        // Index 1 is 前锋, which only near plays.
        pick(search, R.id.tv_search_player_position, 1); // 前锋
        Screens.await(() -> names(search).equals("小近"));
        // Index 0, 全部, clears the filter, so all four rows come back before the next filter.
        pick(search, R.id.tv_search_player_position, 0); // 全部
        Screens.await(() -> rows(search).getCount() == 4);
        // Bucket 21-30年 keeps far (25 years) and leaves out near (3) and mid (8).
        pick(search, R.id.tv_search_player_age, 4); // 21-30年
        Screens.await(() -> names(search).equals("小远"));
        pick(search, R.id.tv_search_player_age, 0);
        Screens.await(() -> rows(search).getCount() == 4);
        // The 1-3 km bucket keeps mid at about 2 km and leaves out near at about 0.5 km and far at
        // about 20 km.
        pick(search, R.id.tv_search_player_distance, 2); // 3公里: from 1 to 3 km
        Screens.await(() -> names(search).equals("小中"));
        assertEquals("3公里", ((TextView) search.findViewById(R.id.tv_search_player_distance)).getText());
    }

    @Test
    public void aCaptainInvitesAMemberRecommendsAndNoOneSeesTheButtonLoggedOutOrOnHisOwnRow() {
        Activity search = search();
        Screens.await(() -> rows(search).getCount() == 4);
        // Row 0 is the logged-in member, and no button is shown on his own row.
        assertEquals(View.GONE, joinButton(search, 0).getVisibility()); // me
        assertEquals("邀请加入", joinButton(search, 1).getText());
        // mid is already in 我队, so his row shows 已加入 instead of an invite.
        assertEquals("已加入", joinButton(search, 2).getText()); // in my team

        joinButton(search, 1).performClick();
        ListView teams = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_teamlist_dialog);
        teams.performItemClick(null, 0, 0); // 我队: I am its captain
        Screens.await(() -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
        joinButton(search, 1).performClick();
        teams.performItemClick(null, 1, 1); // 远队: I only play in it
        Screens.await(() -> "已推荐,等待队长审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("InviteTeam", Seeds.notices(st, near));
        assertEquals("RecommendTeam", Seeds.notices(st, far));

        // After logout a new search screen is opened, and it hides the button even on another
        // player's row.
        SharedPreferencesUtil.getInstance().clearUserInfo();
        Activity loggedOut = search();
        Screens.await(() -> rows(loggedOut).getCount() == 4);
        assertEquals(View.GONE, joinButton(loggedOut, 1).getVisibility());
    }

    /** Threads of scheduled pools (not daemons) waiting for their next task. */
    private static Set<Thread> scheduledWorkers() {
        // A non-daemon thread with a DelayedWorkQueue frame on its stack is a
        // ScheduledThreadPoolExecutor worker waiting for its next task.
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> !e.getKey().isDaemon() && Arrays.stream(e.getValue())
                .anyMatch(f -> f.getClassName().endsWith("ScheduledThreadPoolExecutor$DelayedWorkQueue")))
                .map(Map.Entry::getKey).collect(Collectors.toSet());
    }

    @Test
    public void closingTheSearchEndsTheThreadItsTypingStarted() {
        // Threads already waiting before the screen starts are taken out below, so only workers
        // started by the typing are followed.
        Set<Thread> before = scheduledWorkers();
        ActivityController<PlayerSearchActivity> search = Robolectric.buildActivity(PlayerSearchActivity.class).setup();
        ((CommonTitleBar) search.get().findViewById(R.id.ts_common_ttile_bar)).getTitleCenterEditText().setQuery("小", false);
        Set<Thread> started = new HashSet<>();
        // Gathers, on each poll, the workers that were not in the first set, until at least one
        // has appeared.
        Screens.await(() -> {
            started.addAll(scheduledWorkers());
            started.removeAll(before);
            return !started.isEmpty();
        });
        // Runs the screen through pause, stop and destroy. The test then passes only once every
        // thread gathered above has ended.
        search.pause().stop().destroy();
        Screens.await(() -> started.stream().noneMatch(Thread::isAlive));
    }
}
