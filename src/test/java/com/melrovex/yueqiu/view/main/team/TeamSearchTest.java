/*
 * Tests team search, a team's info page and join requests against a seeded test server. setUp
 * creates 猛虎队 with its captain and ten more players (11 members), 雄鹰队 and 飞鱼队 with one member
 * each, and logs in 小李, who has no team. The search tests read the result list through its wrapped
 * adapter and compare the concatenated team names, so both the order and the set of teams are
 * checked; 飞鱼队 is never expected in any result. A join request is checked through the dialog that
 * confirms it and through the captain's notices in the store. The limit of three teams is tested
 * twice: once through the cached team list in SharedPreferences, and once through the server with
 * that cache emptied.
 */
package com.melrovex.yueqiu.view.main.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.bean.response.data.TeamBean;
import com.melrovex.yueqiu.view.login.LoginActivity;
import com.melrovex.yueqiu.view.search.PlayerInfoActivity;
import com.melrovex.yueqiu.view.search.TeamInfoActivity;
import com.melrovex.yueqiu.view.search.TeamSearchActivity;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Seeds;
import server.Store;

/** Searching teams of the current city, a team's page, and applying to join from both. */
@RunWith(RobolectricTestRunner.class)
public class TeamSearchTest {
    private Store st;
    private JSONObject captain, me;
    private String tigers, eagles;

    @Before
    public void setUp() throws Exception {
        st = TestServer.fresh().store();
        captain = Seeds.member(st, "老张");
        JSONObject[] more = new JSONObject[10];
        for (int i = 0; i < more.length; i++)
            more[i] = Seeds.member(st, "球员" + i);
        // 11 members put 猛虎队 outside the default size filter of 0 to 10, while 雄鹰队 has only 1.
        tigers = Seeds.team(st, "猛虎队", "110105", captain, more).getString("id");
        eagles = Seeds.team(st, "雄鹰队", "110108", Seeds.member(st, "老王")).getString("id");
        Seeds.team(st, "飞鱼队", "310115", Seeds.member(st, "老周"));
        me = Seeds.member(st, "小李");
        Seeds.login(st, me);
    }

    /** The captain's notices as JSON text, joined. */
    private String notices() {
        // The notices as one string, so tests can check for fragments; a notice's own content
        // appears inside it with escaped quotes.
        return st.notices(captain.getString("id"), 0).toString();
    }

    private static ListAdapter rows(TeamSearchActivity s) {
        // The list has header and footer views, so it wraps its adapter; unwrapping it gives the
        // data rows from index 0.
        return ((HeaderViewListAdapter) ((ListView) s.findViewById(R.id.lv_team_search_result)).getAdapter()).getWrappedAdapter();
    }

    /**
     * Builds one string such as "猛虎队雄鹰队", which checks both which teams are shown and their order.
     */
    private static String names(TeamSearchActivity s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rows(s).getCount(); i++)
            b.append(((TeamBean) rows(s).getItem(i)).getName());
        return b.toString();
    }

    /**
     * Waits for the expected names; on a timeout, assertEquals fails again with both the expected
     * and the actual names in its message.
     */
    private static void shows(TeamSearchActivity s, String names) {
        try {
            Screens.await(() -> names.equals(names(s)));
        } catch (AssertionError e) {
            assertEquals(names, names(s));
        }
    }

    @Test
    public void searchesByWordSizeAndAreaAndAppliesFromARow() {
        TeamSearchActivity s = Screens.start(TeamSearchActivity.class, new Intent());
        shows(s, "雄鹰队"); // the size filter starts at 0-10
        ((CommonTitleBar) s.findViewById(R.id.ts_common_ttile_bar)).getRightButton().performClick();
        assertEquals(CreateTeamActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // Count option 0 drops the size limit, so 猛虎队 with its 11 members now shows.
        s.findViewById(R.id.tv_teamsearch_team_count).performClick();
        Screens.pick(0);
        shows(s, "猛虎队雄鹰队");
        s.findViewById(R.id.tv_teamsearch_area).performClick();
        // Area option 2 keeps only 雄鹰队.
        Screens.pick(2);
        shows(s, "雄鹰队");
        s.findViewById(R.id.tv_teamsearch_area).performClick();
        Screens.pick(0);
        shows(s, "猛虎队雄鹰队");
        s.findViewById(R.id.tv_teamsearch_team_count).performClick();
        // Count option 2 is the 11-20 range, which only 猛虎队 fits.
        Screens.pick(2);
        assertEquals("11-20人", ((TextView) s.findViewById(R.id.tv_teamsearch_team_count)).getText().toString());
        shows(s, "猛虎队");
        s.findViewById(R.id.tv_teamsearch_team_count).performClick();
        Screens.pick(0);
        shows(s, "猛虎队雄鹰队");
        ((CommonTitleBar) s.findViewById(R.id.ts_common_ttile_bar)).getTitleCenterEditText().setQuery(eagles, true);
        shows(s, "雄鹰队");
        ((CommonTitleBar) s.findViewById(R.id.ts_common_ttile_bar)).getTitleCenterEditText().setQuery("猛虎", true);
        shows(s, "猛虎队");
        // A refresh keeps the current query and filters.
        s.onRefresh();
        shows(s, "猛虎队");

        View row = rows(s).getView(0, null, null);
        // No age is shown between the label and the unit.
        assertEquals("平均年龄: 岁", ((TextView) row.findViewById(R.id.tv_search_team_aver_age)).getText().toString());
        row.findViewById(R.id.tv_search_team_join).performClick();
        Screens.await(() -> Screens.dialogSays("已成功申请，请等待队长批准"));
        String notice = notices();
        // The quotes are escaped because the notice content is itself JSON text held inside a
        // field of the notices JSON.
        assertTrue(notice, notice.contains("\\\"category\\\":\\\"JoinTeam\\\"") && notice.contains(me.getString("id")) && notice.contains("猛虎队"));

        ((ListView) s.findViewById(R.id.lv_team_search_result)).performItemClick(null, 1, 1);
        Intent open = shadowOf(s).getNextStartedActivity();
        assertEquals(TeamInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(tigers, open.getStringExtra("teamId"));
        assertEquals("猛虎队", open.getStringExtra("teamName"));
    }

    @Test
    public void aRowAppliedToNoLongerOffersJoining() {
        TeamSearchActivity s = Screens.start(TeamSearchActivity.class, new Intent());
        shows(s, "雄鹰队");
        View row = rows(s).getView(0, null, null);
        row.findViewById(R.id.tv_search_team_join).performClick();
        Screens.await(() -> Screens.dialogSays("已成功申请，请等待队长批准"));
        // Binds the same row view again so the adapter redraws it in its new state.
        TextView join = (TextView) rows(s).getView(0, row, null).findViewById(R.id.tv_search_team_join);
        assertEquals("已申请", join.getText().toString());
        assertFalse(join.isClickable());
    }

    @Test
    public void theTeamPageShowsTheTeamAndTakesAJoinRequest() {
        Intent open = new Intent().putExtra("teamId", tigers).putExtra("teamName", "猛虎队");
        TeamInfoActivity info = Screens.start(TeamInfoActivity.class, open);
        GridView players = (GridView) info.findViewById(R.id.gv_team_players);
        // All 11 members, captain included, are in the players grid.
        Screens.await(() -> players.getAdapter().getCount() == 11);
        assertEquals("0胜0负0平", ((TextView) info.findViewById(R.id.tv_teaminfo_win_lose_draw)).getText().toString());
        assertEquals("11人", ((TextView) info.findViewById(R.id.tv_teaminfo_people)).getText().toString());
        assertEquals("球队宣言:猛虎队的宣言", ((TextView) info.findViewById(R.id.tv_teaminfo_intro)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.tv_teaminfo_createtime_id)).getText().toString().endsWith("ID:" + tigers));

        info.findViewById(R.id.tv_teaminfo_join).performClick();
        Screens.await(() -> Screens.dialogSays("已成功申请，请等待队长批准"));
        assertTrue(notices().contains("JoinTeam"));

        // Player position 0 is the captain, whose id is passed as userId.
        players.performItemClick(null, 0, 0);
        Intent player = shadowOf(info).getNextStartedActivity();
        assertEquals(PlayerInfoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(captain.getString("id"), player.getStringExtra("userId"));
        info.findViewById(R.id.tv_teaminfo_chatleader).performClick();
        // The chat intent's URI carries the captain's id as targetId.
        assertTrue(shadowOf(info).getNextStartedActivity().getData().toString().contains("targetId=" + captain.getString("id")));
    }

    @Test
    public void joiningHasTheThreeTeamLimitAndNeedsLogin() {
        // Three entries in the cached "id@@@name" form are enough for the info page to refuse a
        // request with a dialog.
        SharedPreferencesUtil.getInstance().saveUserTeamList("[\"1@@@a\",\"2@@@b\",\"3@@@c\"]");
        Intent open = new Intent().putExtra("teamId", eagles).putExtra("teamName", "雄鹰队");
        TeamInfoActivity info = Screens.start(TeamInfoActivity.class, open);
        // Waits for the join button, which only becomes visible once the page has loaded.
        Screens.await(() -> info.findViewById(R.id.tv_teaminfo_join).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.tv_teaminfo_join).performClick();
        assertTrue(Screens.dialogSays("最多拥有三支球队"));

        // the server holds the limit as well
        for (String n : new String[]{"a", "b", "c"})
            Seeds.team(st, n, "110105", me);
        // With the cache emptied the client lets the request go out, and the server refuses it
        // with a toast.
        SharedPreferencesUtil.getInstance().saveUserTeamList("");
        TeamSearchActivity s = Screens.start(TeamSearchActivity.class, new Intent());
        // With the default 0-10 size filter, 雄鹰队 and the three one-member teams show, and 猛虎队 does
        // not.
        shows(s, "雄鹰队abc");
        rows(s).getView(0, null, null).findViewById(R.id.tv_search_team_join).performClick();
        Screens.await(() -> "最多拥有三支球队".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(notices().contains("JoinTeam"));

        // An empty user id means logged out: the info page hides its bottom bar, and the create
        // button on the search screen asks the user to log in.
        SharedPreferencesUtil.getInstance().saveUserId("");
        TeamInfoActivity loggedOut = Screens.start(TeamInfoActivity.class, open);
        assertEquals(View.INVISIBLE, loggedOut.findViewById(R.id.ll_teaminfo_bottom_area).getVisibility());
        ((CommonTitleBar) s.findViewById(R.id.ts_common_ttile_bar)).getRightButton().performClick();
        assertTrue(Screens.dialogSays("您还没有登陆"));
        // Answering the dialog with true starts LoginActivity.
        Screens.dialog(true);
        assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
