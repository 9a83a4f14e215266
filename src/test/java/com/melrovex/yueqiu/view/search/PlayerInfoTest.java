/*
 * Opens another member's page as a logged-in team captain and checks the shown profile: height
 * with its CM suffix, positions split on "|" and shown space-separated, and the tags in their
 * slots. It then up-votes a tag, follows the player and invites him through the team list dialog.
 * The server side is checked through the store: the friends list, the notice left for the player,
 * and the tagUps table. A fresh page must then show the stored up-vote. The second test checks
 * that only the first three of four tags are shown, in stored order.
 */
package com.melrovex.yueqiu.view.search;

import static com.melrovex.yueqiu.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.utils.customdialog.TeamListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Seeds;
import server.Store;

/** A player's page: profile and tags, up-vote a tag, follow, invite to my team (its chat: MessagesTest). */
@RunWith(RobolectricTestRunner.class)
public class PlayerInfoTest {

    @Test
    public void aPlayersPageTakesAnUpVoteAFollowAndAnInvitation() throws Exception {
        Store st = TestServer.fresh().store();
        JSONObject me = Players.member(st, "队长", "中场", "5", "", 0, 0);
        JSONObject him = Players.member(st, "小明", "前锋|边锋|", "8", "带球狂魔|体力狗|", 0, 0);
        // Logging in with a team is what gives the invite dialog a team to pick.
        Seeds.login(st, me, Seeds.team(st, "飞鹰队", "110105", me));

        PlayerInfoActivity page = Screens.start(PlayerInfoActivity.class, new Intent()
                .putExtra("from", "PlayerSearchActivity").putExtra("userId", him.getString("id")));
        Screens.await(() -> "小明".equals(text(page, R.id.tv_user_nick_name)));
        assertEquals("178CM", text(page, R.id.tv_user_height));
        // The stored "前锋|边锋|" is shown with each position followed by a space.
        assertEquals("前锋 边锋 ", text(page, R.id.tv_user_position));
        assertEquals("体力狗", text(page, R.id.tv_user_tag2));

        page.findViewById(R.id.tv_user_tag2_count).performClick();
        // Read with no wait: the count changes on screen at the tap itself, before the server has
        // recorded the vote.
        assertEquals("1", text(page, R.id.tv_user_tag2_count));
        page.findViewById(R.id.ll_user_add_contacts).performClick();
        Screens.await(() -> "已收藏".equals(text(page, R.id.tv_user_add_contacts)));
        // Following puts his id into my friends array in the store.
        assertTrue(me.getJSONArray("friends").contains(him.getString("id")));

        page.findViewById(R.id.ll_user_recommend).performClick();
        TeamListDialog teams = (TeamListDialog) ShadowDialog.getLatestDialog();
        ((ListView) teams.findViewById(R.id.lv_teamlist_dialog)).performItemClick(null, 0, 0);
        Screens.await(() -> !Seeds.notices(st, him).isEmpty());
        assertEquals("InviteTeam", Seeds.notices(st, him));
        // the reply's message follows the notice the server left
        Screens.await(() -> Screens.message() != null);
        assertEquals("已邀请等待审核", Screens.message());

        // the server counted the up-vote: a fresh page shows it
        Screens.await(() -> st.table("tagUps").size() == 1);
        PlayerInfoActivity again = Screens.start(PlayerInfoActivity.class, page.getIntent());
        Screens.await(() -> "1".equals(text(again, R.id.tv_user_tag2_count)));
    }

    @Test
    public void aPlayerWithFourTagsShowsHisFirstThree() throws Exception {
        Store st = TestServer.fresh().store();
        JSONObject him = Players.member(st, "小明", "前锋|", "8", "带球狂魔|护球大帝|体力狗|全能王|", 0, 0);
        PlayerInfoActivity page = Screens.start(PlayerInfoActivity.class, new Intent().putExtra("userId", him.getString("id")));
        Screens.await(() -> "小明".equals(text(page, R.id.tv_user_nick_name)));
        // The first three stored tags fill slots 1 to 3 in stored order, and 全能王 is left out.
        assertEquals("带球狂魔 护球大帝 体力狗", text(page, R.id.tv_user_tag1) + " " + text(page, R.id.tv_user_tag2) + " " + text(page, R.id.tv_user_tag3));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_user_tag3).getVisibility());
    }
}
