/*
 * Tests the album tab, which TeamTabHost hosts in HomeActivity, against a fresh server seeded
 * through Seeds and LockerFixture.album. The grid ends with a tile for creating an album, so a
 * team with one album shows 2 items; new albums are listed first. The second test switches teams
 * while the tab is showing and checks that a new album is filed under the new team. The third test
 * checks the view shown without a team.
 */
package com.melrovex.yueqiu.view.main.team;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.LockerFixture.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.bean.response.data.AlbumBean;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu.view.main.team.subitem.AlbumFragment;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Seeds;
import server.Store;

/** The album tab: the team's albums, a new one, opening one. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Test
    public void memberListsCreatesAndOpensAlbums() throws Exception {
        Store st = TestServer.fresh().store();
        JSONObject captain = Seeds.member(st, "Cap"), member = Seeds.member(st, "Mem");
        JSONObject team = Seeds.team(st, "Team Cap", "110105", captain, member);
        album(team, "训练");
        Seeds.login(st, member, team);
        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        View tab = TeamTabHost.show(home, new AlbumFragment()).getView();
        GridView grid = ((PullToRefreshGridView) tab.findViewById(R.id.lv_album_result)).getRefreshableView();
        // Two items: the one seeded album, 训练, and the trailing create tile.
        Screens.await(() -> grid.getAdapter().getCount() == 2);

        // Position 1 is the create tile here. It opens a dialog for the name, and the dialog's
        // confirm button saves the album.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_album_name)).setText("比赛");
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_team_myteam_quit_yes).performClick();
        Screens.await(() -> grid.getAdapter().getCount() == 3);
        // The new album is listed first, which moves 训练 to position 1 and the create tile to
        // position 2.
        assertEquals("比赛", ((AlbumBean) grid.getAdapter().getItem(0)).getName());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Position 1 is now 训练, which opens PhotoTeamActivity with its AlbumBean.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoTeamActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("训练", ((AlbumBean) open.getSerializableExtra("albumbean")).getName());
    }

    @Test
    public void anAlbumMadeAfterATeamChangeGoesToTheNewTeam() throws Exception {
        Store st = TestServer.fresh().store();
        JSONObject member = Seeds.member(st, "Mem");
        JSONObject first = Seeds.team(st, "Team A", "110105", Seeds.member(st, "CapA"), member);
        JSONObject second = Seeds.team(st, "Team B", "110105", Seeds.member(st, "CapB"), member);
        album(first, "训练");
        // The member belongs to both teams. The login starts on the first team, which holds the
        // one seeded album.
        Seeds.login(st, member, first, second);
        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        AlbumFragment albums = TeamTabHost.show(home, new AlbumFragment());
        GridView grid = ((PullToRefreshGridView) albums.getView().findViewById(R.id.lv_album_result)).getRefreshableView();
        Screens.await(() -> grid.getAdapter().getCount() == 2);

        // the team tab's team menu saves the chosen team, then tells the tab showing
        SharedPreferencesUtil.getInstance().saveCurrentTeamId(second.getString("id"));
        // After OnTeamChange the grid holds only the create tile, since the second team has no
        // albums.
        albums.OnTeamChange(second.getString("id"));
        Screens.await(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_album_name)).setText("比赛");
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_team_myteam_quit_yes).performClick();
        Screens.await(() -> grid.getAdapter().getCount() == 2);
        // Every album except the new one keeps the first team's id, and 比赛 carries the second
        // team's id.
        for (JSONObject a : st.table("albums").values())
            assertEquals(a.getString("name").equals("比赛") ? second.getString("id") : first.getString("id"), a.getString("teamId"));
    }

    @Test
    public void withoutATeamThereAreNoAlbums() throws Exception {
        TestServer.fresh();
        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        View tab = TeamTabHost.show(home, new AlbumFragment()).getView();
        // With no login and no team, the tab shows its teamless view.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_album_teamless).getVisibility());
    }
}
