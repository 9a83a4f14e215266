/*
 * Tests team creation against a fresh server where setUp seeds one member, 老张, and logs him in
 * without a team. The first test goes through the logo upload, the area picker, the name and the
 * intro. It then checks the server's team record and the team lists cached in
 * SharedPreferencesUtil. The second test checks the three-team limit, first from the cached list
 * and then from the server once the cache is emptied.
 */
package com.melrovex.yueqiu.view.main.team;

import static com.melrovex.yueqiu.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Seeds;
import server.Store;

/** Creating a team: logo, area of the current city, name and introduction; the three-team limit; the team caches. */
@RunWith(RobolectricTestRunner.class)
public class CreateTeamTest {
    private SharedPreferencesUtil prefs;
    private Store st;
    private JSONObject me;

    @Before
    public void setUp() throws Exception {
        st = TestServer.fresh().store();
        prefs = SharedPreferencesUtil.getInstance();
        me = Seeds.member(st, "老张");
        Seeds.login(st, me);
    }

    @Test
    public void createsATeamWithLogoAndAreaAndRefreshesTheTeamCache() {
        // An existing team is made current so the test can check that the new team goes ahead of
        // it in the cached list.
        String old = Seeds.team(st, "老队", "110108", me).getString("id");
        prefs.saveCurrentTeamId(old);
        CreateTeamActivity create = Screens.start(CreateTeamActivity.class, new Intent());
        Screens.photoFromAlbum(create, R.id.iv_create_teamlogo);
        // The wait needs both one upload on the server and the screen's stored logo address,
        // because the created team's teamLogo is checked later.
        Screens.await(() -> Seeds.uploads(st) == 1 && uploaded(create));

        create.findViewById(R.id.et_createteam_myarea).performClick();
        // Submitting the picker unchanged takes its default area, 朝阳区, which the server stores as
        // areaId 110105.
        Screens.popup().findViewById(R.id.tv_pickerview_submit).performClick();
        assertEquals("朝阳区", ((EditText) create.findViewById(R.id.et_createteam_myarea)).getText().toString());
        type(create, R.id.et_create_team_teamname, "猛虎队");
        type(create, R.id.et_create_team_intro, "周末踢球");
        create.findViewById(R.id.iv_create_team).performClick();
        // Creation is asynchronous; the screen finishing marks that the server answered.
        Screens.await(create::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertEquals("球队数据已更新", ShadowToast.getTextOfLatestToast());
        String id = prefs.getCurrentTeamId();
        JSONObject team = st.table("teams").get(id);
        assertEquals("猛虎队", team.getString("name"));
        assertEquals("110105", team.getString("areaId"));
        assertTrue(team.getString("teamLogo").contains("/files/"));
        // The cached team list is a JSON array of id@@@name strings, with the new team first and
        // 老队 after it.
        assertEquals("[\"" + id + "@@@猛虎队\",\"" + old + "@@@老队\"]", prefs.getUserTeamList());
        // 老张 leads both teams, so the leader list equals the full list.
        assertEquals(prefs.getUserTeamList(), prefs.getUserLeaderTeamList());
        assertTrue(prefs.getUserTeamInfo().contains("猛虎队"));
    }

    /** The screen keeps the uploaded logo's address. */
    private static boolean uploaded(CreateTeamActivity create) {
        try {
            // uploadImagePath is private, so reflection reads it. If the field is renamed, the
            // test fails with an AssertionError.
            java.lang.reflect.Field f = CreateTeamActivity.class.getDeclaredField("uploadImagePath");
            f.setAccessible(true);
            return f.get(create) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void threeTeamsAtMost() {
        // Three entries in the cached list are enough to show the limit dialog at once, with no
        // wait for the server.
        prefs.saveUserTeamList("[\"1@@@a\",\"2@@@b\",\"3@@@c\"]");
        CreateTeamActivity create = Screens.start(CreateTeamActivity.class, new Intent());
        create.findViewById(R.id.iv_create_team).performClick();
        assertTrue(Screens.dialogSays("最多拥有三支球队"));
        ShadowDialog.getLatestDialog().dismiss();

        // the server holds the limit too, whatever the cache says
        for (String n : new String[]{"a", "b", "c"})
            Seeds.team(st, n, "110105", me);
        // The cache is emptied so that only the server's three teams can trigger the limit.
        prefs.saveUserTeamList("[]");
        create.findViewById(R.id.et_createteam_myarea).performClick();
        Screens.popup().findViewById(R.id.tv_pickerview_submit).performClick();
        type(create, R.id.et_create_team_teamname, "第四队");
        type(create, R.id.et_create_team_intro, "x");
        create.findViewById(R.id.iv_create_team).performClick();
        // The server's refusal shows the same dialog and makes the create button clickable again,
        // while the screen stays open.
        Screens.await(() -> Screens.dialogSays("最多拥有三支球队") && create.findViewById(R.id.iv_create_team).isClickable());
        assertFalse(create.isFinishing());
    }
}
