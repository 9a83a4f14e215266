package com.melrovex.yueqiu.view.mine.userletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.message.RongCustomMessageContent;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu.view.mine.usercenter.UserContactsActivity;
import com.melrovex.yueqiu.view.mine.usermatch.UserMatchActivity;
import com.melrovex.yueqiu.view.mine.userorder.UserOrderDetailActivity;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import server.Seeds;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private StubServer server;
    private JSONObject me;

    @Before
    public void logIn() throws Exception {
        server = TestServer.fresh();
        me = user("Captain");
        Seeds.login(server.store(), me);
        SharedPreferencesUtil.getInstance().saveChatToken(me.getString("chatToken"));
        // The main screen connects messaging for the logged-in user.
        Screens.start(HomeActivity.class, new Intent());
    }

    private JSONObject user(String nickName) {
        return Seeds.member(server.store(), nickName);
    }

    private static String notice(String category, String fields) {
        return "{\"category\":\"" + category + "\",\"time\":1700000000000" + fields + "}";
    }

    private static RongCustomMessageContent content(String json) {
        return new RongCustomMessageContent(json.getBytes(StandardCharsets.UTF_8));
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void noticesListShowsStoredNoticesAndOnesArrivingWhileOpen() {
        server.store().postNotice(me.getString("id"), notice("JoinTeam", ",\"memberId\":7,\"memberName\":\"Li\",\"teamId\":3"));
        UserLetterActivity letter = Screens.start(UserLetterActivity.class, new Intent());
        ListView list = letter.findViewById(R.id.lv_userletter_message);
        Screens.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("申请入队消息", rowText(list, 0, R.id.tv_userletter_message_title));

        server.store().postNotice(me.getString("id"), notice("BattleScoreApply",
                ",\"matchDate\":\"05-01\",\"fromTeamId\":777,\"fromTeamName\":\"A\",\"toTeamId\":888,\"toTeamName\":\"B\",\"matchId\":9"));
        Screens.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("05-01与A队的比分已经确认", rowText(list, 0, R.id.tv_userletter_message_desc));
    }

    @Test
    public void captainAcceptsAJoinRequestAndTheTeamCacheShowsTheNewMember() {
        JSONObject player = user("Li");
        String teamId = createTeam(me);
        Intent intent = new Intent().putExtra("message", content(notice("JoinTeam",
                ",\"memberId\":" + player.getString("id") + ",\"memberName\":\"Li\",\"teamId\":" + teamId)));
        UserMessageActivity message = Screens.start(UserMessageActivity.class, intent);
        assertEquals(View.VISIBLE, message.findViewById(R.id.ll_usermessage_join_team).getVisibility());

        message.findViewById(R.id.tv_usermessage_acceptjoin).performClick();
        Screens.await(() -> SharedPreferencesUtil.getInstance().getUserTeamInfo().contains("\"Li\""));
        assertTrue(server.store().table("teams").get(teamId).getJSONArray("memberIds").contains(player.getString("id")));
    }

    @Test
    public void aRefusedInvitationJoinsNoTeam() {
        JSONObject captain = user("Boss");
        String teamId = createTeam(captain);
        Intent intent = new Intent().putExtra("message", content(notice("InviteTeam",
                ",\"inviteId\":" + captain.getString("id") + ",\"memberId\":" + me.getString("id") + ",\"teamId\":" + teamId)));
        UserMessageActivity message = Screens.start(UserMessageActivity.class, intent);
        message.findViewById(R.id.tv_usermessage_refusejoin).performClick();
        Screens.await(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(server.store().table("teams").get(teamId).getJSONArray("memberIds").contains(me.getString("id")));
    }

    /** A team with its captain as its only member. */
    private String createTeam(JSONObject captain) {
        return Seeds.team(server.store(), "Lions", "110105", captain).getString("id");
    }

    @Test
    public void aContactOpensAPrivateChatThatTheConversationListKeeps() {
        JSONObject friend = user("Zhang");
        me.getJSONArray("friends").add(friend.getString("id"));
        UserContactsActivity contacts = Screens.start(UserContactsActivity.class, new Intent());
        ListView list = contacts.findViewById(R.id.ilv_usercontacts);
        Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_usercontact_chat).performClick();

        Intent chat = shadowOf(contacts).getNextStartedActivity();
        assertEquals(UserChatActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(chat, 0).activityInfo.name);
        assertEquals(friend.getString("id"), chat.getData().getQueryParameter("targetId"));

        UserLetterActivity letter = Screens.start(UserLetterActivity.class, new Intent());
        letter.findViewById(R.id.rb_userletter_chat).performClick();
        ListView conversations = (ListView) letter.getSupportFragmentManager()
                .findFragmentById(R.id.conversation_list_fragment).getView();
        assertEquals("Zhang", conversations.getAdapter().getItem(0));
    }

    @Test
    public void orderMatchAndActivityNoticesOpenWhatTheyAreAbout() {
        UserMessageActivity order = Screens.start(UserMessageActivity.class, new Intent().putExtra("message",
                content(notice("OrderPending", ",\"orderId\":\"A100\""))));
        order.findViewById(R.id.tv_usermessage_check).performClick();
        Intent detail = shadowOf(order).getNextStartedActivity();
        assertEquals(UserOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("A100", detail.getStringExtra("orderId"));

        UserMessageActivity match = Screens.start(UserMessageActivity.class, new Intent().putExtra("message",
                content(notice("TeamBattleAnswerPush", ",\"fromTeamId\":1,\"toTeamId\":2"))));
        match.findViewById(R.id.tv_usermessage_check).performClick();
        assertEquals(UserMatchActivity.class.getName(), shadowOf(match).getNextStartedActivity().getComponent().getClassName());

        UserMessageActivity activity = Screens.start(UserMessageActivity.class, new Intent().putExtra("message",
                content("{\"category\":\"ActivityPush\",\"url\":\"http://127.0.0.1/page/activity-1\"}")));
        assertEquals("http://127.0.0.1/page/activity-1",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.wv_webView)).getLastLoadedUrl());
    }

    @Test
    public void noticesParseByCategory() {
        assertTrue(content(notice("InviteTeam", ",\"inviteId\":1,\"memberId\":2,\"teamId\":3")).mMessage
                instanceof RongCustomMessageContent.InviteJoinTeamMessage);
        assertEquals(RongCustomMessageContent.MessageType.Invalid, content(notice("Other", "")).mMessage.type);
        assertNull("a required key is missing", content(notice("JoinTeam", ",\"teamId\":3")).mMessage);
    }
}
