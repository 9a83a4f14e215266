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
        Screens.await(() -> grid.getAdapter().getCount() == 2);

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_album_name)).setText("比赛");
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_team_myteam_quit_yes).performClick();
        Screens.await(() -> grid.getAdapter().getCount() == 3);
        assertEquals("比赛", ((AlbumBean) grid.getAdapter().getItem(0)).getName());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoTeamActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("训练", ((AlbumBean) open.getSerializableExtra("albumbean")).getName());
    }

    @Test
    public void withoutATeamThereAreNoAlbums() throws Exception {
        TestServer.fresh();
        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        View tab = TeamTabHost.show(home, new AlbumFragment()).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_album_teamless).getVisibility());
    }
}
