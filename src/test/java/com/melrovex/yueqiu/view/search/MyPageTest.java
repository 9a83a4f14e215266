package com.melrovex.yueqiu.view.search;

import static com.melrovex.yueqiu.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu.view.mine.usercenter.UserInfoActivity;
import com.melrovex.yueqiu.view.mine.usercenter.UserTagActivity;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import server.Seeds;
import server.Store;

/** My own page from the drawer, and its profile edit: avatar, numbers, tags, save. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    @Test
    public void theDrawerOpensMyPageWhoseEditSavesTheProfileShownOnReturn() throws Exception {
        Store st = TestServer.fresh().store();
        JSONObject me = Players.member(st, "老王", "中场|", "5", "", 0, 0);
        Seeds.login(st, me);

        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        home.findViewById(R.id.tv_home_menu_login).performClick();
        PlayerInfoActivity page = Screens.next(home);
        Screens.await(() -> "老王".equals(text(page, R.id.tv_user_nick_name)));
        assertEquals(8, page.findViewById(R.id.ll_user_recommend_area).getVisibility()); // GONE on my own page
        ((CommonTitleBar) page.findViewById(R.id.ts_common_ttile_bar)).getRightButton().performClick();
        UserInfoActivity edit = Screens.next(page);
        ShadowActivity shadow = shadowOf(edit);

        // avatar: a photo from the album, then crop, then upload
        Screens.photoFromAlbum(edit, R.id.rl_userinfo_image);
        ImageView avatar = (ImageView) edit.findViewById(R.id.iv_userinfo_image);
        Screens.await(() -> avatar.getDrawable() != null);

        ((EditText) edit.findViewById(R.id.et_userinfo_nickname)).setText("王大锤");
        ((EditText) edit.findViewById(R.id.et_userinfo_height)).setText("181");
        ((EditText) edit.findViewById(R.id.et_userinfo_weight)).setText("77");
        ((EditText) edit.findViewById(R.id.et_userinfo_gender)).setText("男");
        ((EditText) edit.findViewById(R.id.et_userinfo_age)).setText("30");
        ((EditText) edit.findViewById(R.id.et_userinfo_playage)).setText("12");

        edit.findViewById(R.id.rl_userinfo_tag).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        UserTagActivity tags = Screens.start(UserTagActivity.class, pick);
        GridView grid = (GridView) tags.findViewById(R.id.gv_user_tag_list);
        for (int i : new int[]{0, 2}) { // 带球狂魔, 体力狗
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.cb_user_tag_state).performClick();
        }
        ((CommonTitleBar) tags.findViewById(R.id.ts_common_ttile_bar)).getRightText().performClick();
        shadow.receiveResult(pick, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        assertEquals("带球狂魔 体力狗 ", text(edit, R.id.tv_userinfo_tag));

        ((CommonTitleBar) edit.findViewById(R.id.ts_common_ttile_bar)).getRightText().performClick();
        Screens.await(edit::isFinishing);
        assertEquals("181", me.getString("height"));
        assertEquals("带球狂魔|体力狗|", me.getString("tag"));
        assertTrue(me.getString("avatar").contains("/files/"));

        PlayerInfoActivity back = Screens.start(PlayerInfoActivity.class, page.getIntent());
        Screens.await(() -> "王大锤".equals(text(back, R.id.tv_user_nick_name)));
        assertEquals("77KG", text(back, R.id.tv_user_weight));
        assertEquals("体力狗", text(back, R.id.tv_user_tag2));
    }

    @Test
    public void aTagRowDrawnAgainForAnotherTagKeepsTheChosenTags() {
        UserTagActivity tags = Screens.start(UserTagActivity.class,
                new Intent().putExtra("tagType", "nickTag").putExtra("value", "带球狂魔 "));
        GridView grid = (GridView) tags.findViewById(R.id.gv_user_tag_list);
        View row = grid.getAdapter().getView(0, null, grid);
        grid.getAdapter().getView(1, row, grid); // the row of 带球狂魔 recycled for 护球大帝
        ((CommonTitleBar) tags.findViewById(R.id.ts_common_ttile_bar)).getRightText().performClick();
        assertEquals(Arrays.asList("带球狂魔"), shadowOf(tags).getResultIntent().getStringArrayListExtra("tagList"));
    }
}
