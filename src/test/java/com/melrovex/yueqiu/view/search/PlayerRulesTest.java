/*
 * Robolectric tests of two player rules, each run against a fresh server store with members seeded
 * by Players.member and logged in through Seeds.login. The first opens PlayerInfoActivity for a
 * userId and reads the visibility of the recommend area, once logged out and twice logged in. The
 * second fills the five fields of UserInfoActivity from a table of cases, taps the title bar's
 * right text and compares the message shown. Both depend on what the saved login holds when each
 * screen starts.
 */
package com.melrovex.yueqiu.view.search;

import static com.melrovex.yueqiu.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.view.mine.usercenter.UserInfoActivity;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Seeds;
import server.Store;

/** The rules the players' jobs rest on: who sees the actions on a player's page, the profile edit checks. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

    /**
     * Waits until tv_user_id shows the requested id, so the page has loaded that player before the
     * visibility of ll_user_recommend_area is read.
     */
    private static int actions(Store st, String userId) {
        PlayerInfoActivity page = Screens.start(PlayerInfoActivity.class, new Intent().putExtra("userId", userId));
        Screens.await(() -> text(page, R.id.tv_user_id).equals(userId));
        return page.findViewById(R.id.ll_user_recommend_area).getVisibility();
    }

    @Test
    public void onlyALoggedInMemberSeesFollowChatAndRecommendAndNotOnHisOwnPage() throws Exception {
        Store st = TestServer.fresh().store();
        JSONObject me = Players.member(st, "我", "", "", "", 0, 0);
        JSONObject him = Players.member(st, "他", "", "", "", 0, 0);
        // Clears any saved login so that the first page is seen logged out; Seeds.login then
        // restores one.
        SharedPreferencesUtil.getInstance().clearUserInfo();
        assertEquals(View.GONE, actions(st, him.getString("id")));
        Seeds.login(st, me);
        assertEquals(View.VISIBLE, actions(st, him.getString("id")));
        assertEquals(View.GONE, actions(st, me.getString("id")));
    }

    @Test
    public void theProfileEditChecksHeightWeightGenderAgeAndYearsPlayedInThatOrder() throws Exception {
        Store st = TestServer.fresh().store();
        JSONObject me = Players.member(st, "我", "", "", "", 0, 0);
        Seeds.login(st, me);
        UserInfoActivity edit = Screens.start(UserInfoActivity.class, new Intent());
        // In each failing row only one field is out of range, and the fields before it are valid,
        // so the check order shows. For example, row one has height 139, one below 140. Column 5
        // holds the expected message.
        String[][] cases = {
                // height, weight, gender, age, years played -> message
                {"139", "70", "男", "25", "5", "身高在140-200之间"},
                {"180", "39", "男", "25", "5", "体重在40-150之间"},
                {"180", "70", "", "25", "5", "性别有误"},
                {"180", "70", "女", "15", "5", "年龄在16-65之间"},
                {"180", "70", "女", "25", "31", "球龄在0-30之间"},
                {"140", "40", "女", "16", "", "用户信息已更新"}, // lowest values pass; no years played sends 0
        };
        // Field ids in the same order as columns 0 to 4 of each case.
        int[] fields = {R.id.et_userinfo_height, R.id.et_userinfo_weight, R.id.et_userinfo_gender,
                R.id.et_userinfo_age, R.id.et_userinfo_playage};
        for (String[] c : cases) {
            for (int i = 0; i < fields.length; i++) {
                ((EditText) edit.findViewById(fields[i])).setText(c[i]);
            }
            ((CommonTitleBar) edit.findViewById(R.id.ts_common_ttile_bar)).getRightText().performClick();
            // Only the passing case closes the screen, so only that case waits for finishing; the
            // failing cases leave the screen open for the next row.
            if (c[5].equals("用户信息已更新")) {
                Screens.await(edit::isFinishing);
            }
            // The assertion message joins height, weight, age and years played to name the failing
            // row; gender is left out.
            assertEquals(c[0] + "/" + c[1] + "/" + c[3] + "/" + c[4], c[5], Screens.message());
        }
        // Checks the stored member after the last, passing case: height 140, and the empty
        // years-played field saved as 0.
        assertEquals("140", me.getString("height"));
        assertEquals("0", me.getString("playAge"));
    }
}
