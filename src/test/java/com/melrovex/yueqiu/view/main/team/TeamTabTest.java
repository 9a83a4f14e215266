/*
 * Tests the team tab of HomeActivity against a fresh seeded server per test: loading and switching
 * teams, the state with no team, the join-or-create menu, the drawer fade, and removing, leaving
 * or disbanding through a member row's quit icon. setUp only seeds the captain 老张 and the player
 * 小李; each test seeds its teams and logs in (or not) before teamTab starts the activity and
 * selects the tab. Most results are read from the SharedPreferences caches the tab writes (current
 * team id, team list, led-team list, leader flag, team info), which are kept in line with the
 * store's teams table. The quit icon on a member row means removing another member, leaving a team
 * or disbanding it, depending on who clicks which row.
 */
package com.melrovex.yueqiu.view.main.team;

import static com.melrovex.yueqiu.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.view.login.LoginActivity;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu.view.search.TeamSearchActivity;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Seeds;
import server.Store;

/** The team tab of the main screen: my teams, the current team and its members, the join/create menu. */
@RunWith(RobolectricTestRunner.class)
public class TeamTabTest {
    /**
     * The app's SharedPreferencesUtil instance, which holds the caches the tab writes.
     */
    private SharedPreferencesUtil prefs;
    private Store st;
    private JSONObject captain, player;
    /**
     * Kept so a test can pause and resume the activity or destroy it before starting another.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        st = TestServer.fresh().store();
        prefs = SharedPreferencesUtil.getInstance();
        captain = Seeds.member(st, "老张");
        player = Seeds.member(st, "小李");
    }

    private HomeActivity teamTab() {
        // setup() takes the activity through create, start and resume, and the tab is chosen
        // afterwards by its "team" tag.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("team");
        Screens.idle(100);
        return home;
    }

    @Test
    public void loadsMyTeamsShowsTheCurrentTeamAndSwitchesTeams() {
        String first = Seeds.team(st, "猛虎队", "110105", captain, player).getString("id");
        // 小李 is the only member of 雄鹰队 and so its captain, while in 猛虎队 he is not the captain.
        String second = Seeds.team(st, "雄鹰队", "110108", player).getString("id");
        Seeds.login(st, player);
        HomeActivity home = teamTab();
        // The team created later, 雄鹰队, becomes current and comes first in the cached list.
        Screens.await(() -> text(home, R.id.tv_myteam_name).equals("雄鹰队"));
        assertEquals(second, prefs.getCurrentTeamId());
        assertEquals("[\"" + second + "@@@雄鹰队\",\"" + first + "@@@猛虎队\"]", prefs.getUserTeamList());
        assertEquals("[\"" + second + "@@@雄鹰队\"]", prefs.getUserLeaderTeamList());
        // True because the current team, 雄鹰队, is one that 小李 leads.
        assertTrue(prefs.isLeader());

        home.findViewById(R.id.iv_team_myteam).performClick();
        // Option 1 is 猛虎队; the current team id changes at once, and the name and members follow
        // after the reload.
        Screens.pick(1);
        assertEquals(first, prefs.getCurrentTeamId());
        Screens.await(() -> text(home, R.id.tv_myteam_name).equals("猛虎队"));
        assertEquals(2, ((ListView) home.findViewById(R.id.lv_myteam_players)).getAdapter().getCount());
    }

    @Test
    public void withoutTeamsTheOtherTabsSendBackAndTheMenuOpensSearchOrCreate() {
        Seeds.login(st, player);
        HomeActivity home = teamTab();
        Screens.idle(500);
        assertTrue(home.findViewById(R.id.ll_myteam_teamless).isShown());
        ((FragmentTabHost) home.findViewById(R.id.tabHost)).setCurrentTab(1);
        assertEquals(0, ((FragmentTabHost) home.findViewById(R.id.tabHost)).getCurrentTab());
        assertEquals("没有球队信息", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.iv_team_myteam).performClick();
        assertEquals("您还没有加入球队", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.iv_team_join).performClick();
        // Menu option 0 opens the team search, and option 1 opens team creation.
        Screens.pick(0);
        assertEquals(TeamSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.iv_team_join).performClick();
        Screens.pick(1);
        assertEquals(CreateTeamActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMyTeamButtonFadesAsTheDrawerOpens() throws Exception {
        HomeActivity home = teamTab();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.dl_home);
        // DrawerLayout keeps its listener in a private field, read here by reflection to drive a
        // slide.
        java.lang.reflect.Field f = DrawerLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((DrawerLayout.DrawerListener) f.get(drawer)).onDrawerSlide(home.findViewById(R.id.ll_home_drawer), 0.75f);
        // At a slide offset of 0.75 the my-team button fades to 1 - 0.75 = 0.25, while the join
        // button keeps full alpha.
        assertEquals(0.25f, home.findViewById(R.id.iv_team_myteam).getAlpha(), 0.01f);
        assertEquals(1f, home.findViewById(R.id.iv_team_join).getAlpha(), 0.01f);
    }

    @Test
    public void threeTeamsAtMostFromTheMenu() {
        // With three cached teams, choosing create (option 1) starts nothing and shows a dialog in
        // its place.
        prefs.saveUserTeamList("[\"1@@@a\",\"2@@@b\",\"3@@@c\"]");
        HomeActivity home = teamTab();
        home.findViewById(R.id.iv_team_join).performClick();
        Screens.pick(1);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCaptainRemovesAMember() {
        String team = Seeds.team(st, "猛虎队", "110105", captain, player).getString("id");
        Seeds.login(st, captain);
        HomeActivity home = teamTab();
        ListView players = (ListView) home.findViewById(R.id.lv_myteam_players);
        Screens.await(() -> players.getAdapter().getCount() == 2);
        // leader check: the captain sees the quit icon on every row
        View row = players.getAdapter().getView(1, null, players);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_team_myteam_player_quit).getVisibility());
        row.findViewById(R.id.iv_team_myteam_player_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_team_myteam_quit_yes).performClick();
        // The store loses the member first, then the list, then the cached team info.
        Screens.await(() -> st.table("teams").get(team).getJSONArray("memberIds").size() == 1);
        Screens.await(() -> players.getAdapter().getCount() == 1);
        // the team caches are fetched again without him
        Screens.await(() -> !prefs.getUserTeamInfo().contains("\"memberId\":\"" + player.getString("id") + "\""));
    }

    @Test
    public void aMemberLeavesHisOnlyTeamAndTheTeamCachesEmpty() {
        String other = Seeds.team(st, "雄鹰队", "110108", captain, player).getString("id");
        // Starts without a login and logs in through the drawer menu, so the tab has to pick up
        // the new user.
        HomeActivity home2 = teamTab(); // logged out, then logs in with the tab open
        LoginActivity login = Screens.open(home2, R.id.tv_home_menu_login);
        Screens.type(login, R.id.et_phonenumber, player.getString("mobile"));
        Screens.type(login, R.id.et_passwd, "123456");
        login.findViewById(R.id.tv_login).performClick();
        Screens.await(login::isFinishing);
        // Pausing and resuming makes the tab reload for the newly logged-in user.
        controller.pause().resume();
        ListView players2 = (ListView) home2.findViewById(R.id.lv_myteam_players);
        Screens.await(() -> players2.getAdapter().getCount() == 2);
        // leader check: a member sees the quit icon only on the own row
        int mine = rowOf(players2, player.getString("id"));
        assertEquals(View.GONE, players2.getAdapter().getView(1 - mine, null, players2)
                .findViewById(R.id.iv_team_myteam_player_quit).getVisibility());
        assertEquals(View.VISIBLE, players2.getAdapter().getView(mine, null, players2)
                .findViewById(R.id.iv_team_myteam_player_quit).getVisibility());
        players2.getAdapter().getView(mine, null, players2).findViewById(R.id.iv_team_myteam_player_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_team_myteam_quit_yes).performClick();
        // Leaving the only team empties the cached team list, shows the no-team view and clears
        // the current team id.
        Screens.await(() -> "".equals(prefs.getUserTeamList()) && home2.findViewById(R.id.ll_myteam_teamless).isShown());
        assertEquals("", prefs.getCurrentTeamId());
        assertFalse(st.table("teams").get(other).getJSONArray("memberIds").contains(player.getString("id")));
    }

    @Test
    public void theCaptainDisbandsHisTeamAndLeadsNoneOfTheTeamsLeft() {
        // 小李 is the first member, and so the captain, of 雄鹰队; 老张 only plays there.
        JSONObject eagles = Seeds.team(st, "雄鹰队", "110108", player, captain);
        String team = Seeds.team(st, "猛虎队", "110105", captain).getString("id");
        // 猛虎队 is passed first and shows as the current team; 老张 leads it alone.
        Seeds.login(st, captain, st.table("teams").get(team), eagles);
        HomeActivity home = teamTab();
        Screens.await(() -> text(home, R.id.tv_myteam_name).equals("猛虎队"));
        assertTrue(prefs.isLeader());
        ListView players = (ListView) home.findViewById(R.id.lv_myteam_players);
        Screens.await(() -> players.getAdapter().getCount() == 1);
        // The only row is the captain's own, and quitting it disbands the team.
        players.getAdapter().getView(0, null, players).findViewById(R.id.iv_team_myteam_player_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_team_myteam_quit_yes).performClick();
        // The cached led-team list becomes "[]", unlike the cached team list, which becomes ""
        // after a member leaves.
        Screens.await(() -> "[]".equals(prefs.getUserLeaderTeamList()));
        assertNull(st.table("teams").get(team));
        assertFalse(prefs.isLeader());
    }

    /**
     * Returns the row index of the given member id, or -1 if no row has it.
     */
    private static int rowOf(ListView list, String memberId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((com.melrovex.yueqiu.bean.response.data.TeamMemberBean) list.getAdapter().getItem(i)).getMemberId().equals(memberId))
                return i;
        return -1;
    }

    @Test
    public void theCaptainChangesTheLogoAndAMemberCannot() {
        String team = Seeds.team(st, "猛虎队", "110105", captain, player).getString("id");
        Seeds.login(st, player);
        HomeActivity home = teamTab();
        Screens.await(() -> text(home, R.id.tv_myteam_name).equals("猛虎队"));
        home.findViewById(R.id.iv_myteam_logo).performClick();
        // For a plain member, tapping the logo opens no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        // Destroys the first activity before a second one is started for the captain.
        controller.pause().stop().destroy();
        Seeds.login(st, captain);
        HomeActivity home2 = teamTab();
        Screens.await(() -> text(home2, R.id.tv_myteam_name).equals("猛虎队"));
        Screens.photoFromAlbum(home2, R.id.iv_myteam_logo);
        // The new logo is saved as an uploaded file address on the team, and a toast confirms it.
        Screens.await(() -> st.table("teams").get(team).getString("teamLogo").contains("/files/"));
        Screens.await(() -> "队徽已更新".equals(ShadowToast.getTextOfLatestToast()));
    }
}
