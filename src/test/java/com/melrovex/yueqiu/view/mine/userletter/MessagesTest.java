/*
 * Exercises the messaging side of the app under Robolectric against a fresh stub server: the
 * notices list, single-notice screens opened from notice JSON, the chat and contacts lists,
 * member-to-member conversations, and a full challenge flow that leaves a notice at each step.
 * Every test starts logged in as a seeded member, me. logIn switches the logged-in member by
 * seeding the login in the store, saving that member's chat token and starting the home screen.
 * Notices are built as JSON strings by notice() and either posted to the store or wrapped into
 * RongCustomMessageContent and passed in an intent. The payment answer flag that one test sets is
 * reset after every test.
 */
package com.melrovex.yueqiu.view.mine.userletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Seeds.call;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.message.RongCustomMessageContent;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu.view.main.home.orderground.OrderPayActivity;
import com.melrovex.yueqiu.view.main.team.ScoreConfirmActivity;
import com.melrovex.yueqiu.view.mine.usercenter.UserContactsActivity;
import com.melrovex.yueqiu.view.mine.usermatch.UserMatchActivity;
import com.melrovex.yueqiu.view.mine.userorder.UserOrderDetailActivity;
import com.melrovex.yueqiu.view.search.PlayerInfoActivity;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.pingplusplus.PaidAnswer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import server.BattleSeeds;
import server.Seeds;
import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Recreated before each test; its store holds every seeded member, team, order and notice.
     */
    private StubServer server;
    /**
     * The member logged in before each test; a test that switches to another member calls
     * logIn(me) to come back.
     */
    private JSONObject me;

    @Before
    public void logIn() throws Exception {
        server = TestServer.fresh();
        me = user("Captain");
        logIn(me);
    }

    private void logIn(JSONObject member) {
        Seeds.login(server.store(), member);
        // Saved before the home screen starts below, so messaging connects as this member rather
        // than the previous one.
        SharedPreferencesUtil.getInstance().saveChatToken(member.getString("chatToken"));
        // The main screen connects messaging for the logged-in user.
        Screens.start(HomeActivity.class, new Intent());
    }

    @After
    public void unpaid() {
        // PaidAnswer is set through a static call, so a test that sets it to true would otherwise
        // leave later payments in other tests answered as paid.
        PaidAnswer.set(false);
    }

    /** The member logs in (the main screen connects messaging), opens the notices and taps row n: the screen it opens. */
    private <T extends Activity> T openNotice(JSONObject who, int n) {
        Seeds.login(server.store(), who);
        SharedPreferencesUtil.getInstance().saveChatToken(who.getString("chatToken"));
        Screens.start(HomeActivity.class, new Intent());
        UserLetterActivity letter = Screens.start(UserLetterActivity.class, new Intent());
        ListView list = letter.findViewById(R.id.lv_userletter_message);
        // Notices load after the screen starts, so the tap waits until row n exists.
        Screens.await(() -> list.getAdapter().getCount() > n);
        list.performItemClick(null, n, n);
        // Unlike Screens.next, this waits, so a notice may start its screen asynchronously after
        // the tap.
        return Screens.awaitNext(letter);
    }

    private JSONObject user(String nickName) {
        return Seeds.member(server.store(), nickName);
    }

    private static String notice(String category, String fields) {
        // fields must be empty or begin with a comma to keep the JSON valid. For example,
        // notice("JoinTeam", ",\"teamId\":3") gives
        // {"category":"JoinTeam","time":1700000000000,"teamId":3}.
        return "{\"category\":\"" + category + "\",\"time\":1700000000000" + fields + "}";
    }

    private static RongCustomMessageContent content(String json) {
        // The message screen receives a notice as the UTF-8 bytes of its JSON, which
        // RongCustomMessageContent parses.
        return new RongCustomMessageContent(json.getBytes(StandardCharsets.UTF_8));
    }

    private static String rowText(ListView list, int position, int id) {
        // Builds the row view fresh from the adapter with no recycled view, so the text read does
        // not depend on what the list has drawn.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void noticesListShowsStoredNoticesAndOnesArrivingWhileOpen() {
        // A join request stored before the screen opens must show once the list loads.
        server.store().postNotice(me.getString("id"), notice("JoinTeam", ",\"memberId\":7,\"memberName\":\"Li\",\"teamId\":3"));
        UserLetterActivity letter = Screens.start(UserLetterActivity.class, new Intent());
        ListView list = letter.findViewById(R.id.lv_userletter_message);
        Screens.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("申请入队消息", rowText(list, 0, R.id.tv_userletter_message_title));

        // Posted while the list is open: the count rising to 2 shows that new notices arrive
        // without reopening, and row 0 holding the new one shows the newest is listed first.
        server.store().postNotice(me.getString("id"), notice("BattleScoreApply",
                ",\"matchDate\":\"05-01\",\"fromTeamId\":777,\"fromTeamName\":\"A\",\"toTeamId\":888,\"toTeamName\":\"B\",\"matchId\":9"));
        Screens.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("05-01与A队的比分已经确认", rowText(list, 0, R.id.tv_userletter_message_desc));
    }

    @Test
    public void aClosedNoticesScreenIsLetGo() {
        ActivityController<UserLetterActivity> letter = Robolectric.buildActivity(UserLetterActivity.class).setup();
        // Lets start-up work settle before tracking the screen. After the destroy below and
        // dropping the controller, the await only passes once nothing still holds the destroyed
        // screen, so any callback or listener keeping it alive keeps the test waiting.
        Screens.idle(500);
        WeakReference<UserLetterActivity> ref = new WeakReference<>(letter.get());
        letter.pause().stop().destroy();
        letter = null;
        Screens.await(() -> {
            // System.gc is only a request, so it is repeated on every poll until the weak
            // reference clears.
            System.gc();
            return ref.get() == null;
        });
    }

    @Test
    public void aScoreNoticeNamesTheOtherTeamWhenTheSendersIdIsPartOfMine() {
        JSONObject lions = Seeds.team(server.store(), "Lions", "110105", me);
        Seeds.login(server.store(), me, lions);
        // Drops the last character of the team's id, so an id such as 1234 gives 123, which is
        // contained in it without being equal. The expected text still names A, so the sender must
        // be told apart from my team by equality, not by one id containing the other.
        String sender = lions.getString("id").substring(0, lions.getString("id").length() - 1);
        server.store().postNotice(me.getString("id"), notice("BattleScoreApply", ",\"matchDate\":\"05-01\",\"fromTeamId\":"
                + sender + ",\"fromTeamName\":\"A\",\"toTeamId\":" + lions.getString("id") + ",\"toTeamName\":\"Lions\",\"matchId\":9"));
        UserLetterActivity letter = Screens.start(UserLetterActivity.class, new Intent());
        ListView list = letter.findViewById(R.id.lv_userletter_message);
        Screens.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("05-01与A队的比分已经确认", rowText(list, 0, R.id.tv_userletter_message_desc));
    }

    @Test
    public void theChatShowsEveryMessageOnItsOwnSideWhileScrolling() {
        UserChatActivity chat = Screens.start(UserChatActivity.class, new Intent());
        ListView list = chat.findViewById(R.id.lv_userchat_messages);
        assertEquals(14, list.getCount());
        // Scrolls a third of the list's height per step, for at most 20 steps, until row 13 shows,
        // so that rows drawn into recycled views are checked as well as the first ones.
        for (int step = 0; step < 20 && list.getLastVisiblePosition() < 13; step++) {
            list.scrollListBy(list.getHeight() / 3);
            Screens.idle(100);
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getFirstVisiblePosition() + i;
                // Rows 0 to 4 must sit on the left and the rest on the right; only the horizontal
                // bits of the gravity are compared, so any vertical gravity on a row is ignored.
                assertEquals("row " + position, position < 5 ? Gravity.LEFT : Gravity.RIGHT,
                        ((LinearLayout) list.getChildAt(i)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
            }
        }
        assertEquals(13, list.getLastVisiblePosition());
    }

    @Test
    public void contactsShowEachSectionTitleOnItsFirstRowInWhateverOrderRowsAreDrawn() {
        // Two names under A and one under B should give section A for rows 0 and 1 and section B
        // for row 2.
        for (String nick : new String[]{"Amy", "Ann", "Bob"})
            me.getJSONArray("friends").add(user(nick).getString("id"));
        UserContactsActivity contacts = Screens.start(UserContactsActivity.class, new Intent());
        ListView list = contacts.findViewById(R.id.ilv_usercontacts);
        Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        int[] shown = new int[3];
        // Rows are built last to first, so a row's title must depend on its own position and not
        // on which row was built before it: the first row of each section shows the title, and row
        // 1 hides it.
        for (int position = 2; position >= 0; position--)
            shown[position] = list.getAdapter().getView(position, null, list).findViewById(R.id.tv_usercantact_group_title).getVisibility();
        assertEquals(View.VISIBLE, shown[0]);
        assertEquals(View.GONE, shown[1]);
        assertEquals(View.VISIBLE, shown[2]);
    }

    @Test
    public void captainAcceptsAJoinRequestAndTheTeamCacheShowsTheNewMember() {
        JSONObject player = user("Li");
        String teamId = createTeam(me);
        // The join request goes in as the "message" extra, so the screen needs no stored notice.
        Intent intent = new Intent().putExtra("message", content(notice("JoinTeam",
                ",\"memberId\":" + player.getString("id") + ",\"memberName\":\"Li\",\"teamId\":" + teamId)));
        UserMessageActivity message = Screens.start(UserMessageActivity.class, intent);
        assertEquals(View.VISIBLE, message.findViewById(R.id.ll_usermessage_join_team).getVisibility());

        message.findViewById(R.id.tv_usermessage_acceptjoin).performClick();
        // Acceptance is checked in two places: the cached team info in preferences now names Li,
        // and the team's member ids in the store include the player.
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
        // Refusing ends with a dialog; waiting for it ensures the refusal was answered before the
        // store is checked, and me must still not be a member.
        Screens.await(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(server.store().table("teams").get(teamId).getJSONArray("memberIds").contains(me.getString("id")));
    }

    /** A team with its captain as its only member. */
    private String createTeam(JSONObject captain) {
        return Seeds.team(server.store(), "Lions", "110105", captain).getString("id");
    }

    @Test
    public void twoMembersChatFromAPlayersPageAndTheConversationListShowsIt() {
        JSONObject him = user("Zhang");
        ConversationActivity chat = chatWith(him);
        assertEquals("Zhang", Screens.text(chat, R.id.title_center_text));
        // An empty text is sent first, and only the two real texts may appear, so sending nothing
        // must add no message.
        send(chat, "");
        send(chat, "周六踢球吗");
        send(chat, "带上球鞋");
        ListView mine = chat.findViewById(android.R.id.list);
        Screens.await(() -> mine.getCount() == 2);
        assertEquals("带上球鞋", rowText(mine, 1, android.R.id.text1));

        // he follows me and answers from his contacts
        logIn(him);
        // He is added as a friend after switching to him, so his contacts list has me as its only
        // row.
        him.getJSONArray("friends").add(me.getString("id"));
        UserContactsActivity contacts = Screens.start(UserContactsActivity.class, new Intent());
        ListView list = contacts.findViewById(R.id.ilv_usercontacts);
        Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_usercontact_chat).performClick();
        // The chat button starts a conversation link, which chat() first checks routes to
        // ConversationActivity.
        ConversationActivity reply = chat(shadowOf(contacts).getNextStartedActivity());
        ListView his = reply.findViewById(android.R.id.list);
        Screens.await(() -> his.getCount() == 2);
        assertEquals("周六踢球吗", rowText(his, 0, android.R.id.text1));
        send(reply, "好");
        Screens.await(() -> his.getCount() == 3);

        // Back as me, the chat tab of the notices screen must list one conversation named after
        // him, and opening it shows all three messages in order.
        logIn(me);
        UserLetterActivity letter = Screens.start(UserLetterActivity.class, new Intent());
        letter.findViewById(R.id.rb_userletter_chat).performClick();
        ListView conversations = (ListView) letter.getSupportFragmentManager()
                .findFragmentById(R.id.conversation_list_fragment).getView();
        Screens.await(() -> conversations.getCount() == 1);
        assertEquals("Zhang", conversations.getAdapter().getItem(0));
        conversations.performItemClick(null, 0, 0);
        ListView again = chat(shadowOf(letter).getNextStartedActivity()).findViewById(android.R.id.list);
        Screens.await(() -> again.getCount() == 3);
        assertEquals("好", rowText(again, 2, android.R.id.text1));

        // he writes while my chat is open: it shows within its next fetch
        Seeds.call(server.store(), null, "im/sendMessage", "chatToken", him.getString("chatToken"),
                "targetId", me.getString("id"), "objectName", "RC:TxtMsg", "content", "几点？");
        // Lets the looper run for a while so that the open chat can fetch again before the fourth
        // row is awaited.
        Screens.idle(2000);
        Screens.await(() -> again.getCount() == 4);
        assertEquals("几点？", rowText(again, 3, android.R.id.text1));
    }

    private static void send(ConversationActivity chat, String text) {
        // The edit field and send button use the platform's android.R ids, which the chat layout
        // uses.
        Screens.type(chat, android.R.id.edit, text);
        chat.findViewById(android.R.id.button1).performClick();
    }

    /** The member's page, its 聊天 entry, and the chat screen that the link opens. */
    private ConversationActivity chatWith(JSONObject member) {
        PlayerInfoActivity page = Screens.start(PlayerInfoActivity.class, new Intent()
                .putExtra("from", "PlayerSearchActivity").putExtra("userId", member.getString("id")));
        // Waits until the page shows the member's nickname, that is, until the profile has loaded,
        // before tapping chat.
        Screens.await(() -> member.getString("nickName").equals(Screens.text(page, R.id.tv_user_nick_name)));
        page.findViewById(R.id.ll_user_chat).performClick();
        return chat(shadowOf(page).getNextStartedActivity());
    }

    /** The manifest routes the conversation link to the chat screen. */
    private static ConversationActivity chat(Intent link) {
        // Resolves the intent through the package manager, so the test fails if the manifest stops
        // routing the link to ConversationActivity, even though the screen is then started
        // directly.
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        return Screens.start(ConversationActivity.class, link);
    }

    @Test
    public void orderMatchAndActivityNoticesOpenWhatTheyAreAbout() {
        UserMessageActivity order = Screens.start(UserMessageActivity.class, new Intent().putExtra("message",
                content(notice("OrderPending", ",\"orderId\":\"A100\""))));
        // The check button of an order notice must start the order detail carrying the notice's
        // orderId.
        order.findViewById(R.id.tv_usermessage_check).performClick();
        Intent detail = shadowOf(order).getNextStartedActivity();
        assertEquals(UserOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("A100", detail.getStringExtra("orderId"));

        UserMessageActivity match = Screens.start(UserMessageActivity.class, new Intent().putExtra("message",
                content(notice("TeamBattleAnswerPush", ",\"fromTeamId\":1,\"toTeamId\":2"))));
        match.findViewById(R.id.tv_usermessage_check).performClick();
        // A match answer notice opens the member's matches; no extras are checked here.
        assertEquals(UserMatchActivity.class.getName(), shadowOf(match).getNextStartedActivity().getComponent().getClassName());

        // the seed's member has an activity notice stored: it shows the activity's page
        UserMessageActivity activity = openNotice(server.store().userByMobile("13700000000"), 0);
        // The activity page is expected at a path under the stub server's base URL.
        assertEquals(server.baseUrl() + "page/activity-2", shadowOf((WebView) activity.findViewById(R.id.wv_webView)).getLastLoadedUrl());
    }

    @Test
    public void aChallengeLeavesANoticeAtEachStepFromItsMakingToItsConfirmedScore() {
        Store st = server.store();
        JSONObject mate = user("Mate"), rival = user("Rival");
        JSONObject lions = Seeds.team(st, "Lions", "110105", me, mate), tigers = Seeds.team(st, "Tigers", "110105", rival);
        // an online challenge; the rival's team takes it up and pays (the billing stand-in answers paid here)
        String order = call(st, me, "shopFight/add", "fromTeamId", lions.getString("id"),
                "footballFieldItemId", "1_0_" + LocalDate.now().plusDays(1), "fromRemark", "来战").getString("data");
        // shopFight/add returned my order id, with tomorrow's date on the field item, and that
        // order's record holds the battle id.
        JSONObject battle = st.table("battles").get(st.table("orders").get(order).getString("battleId"));
        // The rival accepts for his own team and gets a separate order to pay.
        String rivalOrder = call(st, rival, "shopFight/accept", "id", battle.getString("id"),
                "toTeamId", tigers.getString("id"), "toRemark", "应战").getString("data");
        // Payments now answer as paid; the @After reset keeps this from reaching other tests.
        PaidAnswer.set(true);
        Seeds.login(st, rival);
        OrderPayActivity pay = Screens.start(OrderPayActivity.class, new Intent().putExtra("orderId", rivalOrder));
        pay.findViewById(R.id.tv_orderpay_submit).performClick();
        Screens.result(pay);
        // Waits until my notices end with OrderBattlePay, meaning the rival's payment produced a
        // notice for me.
        Screens.await(() -> Seeds.notices(st, me).endsWith("OrderBattlePay"));

        // Both members of my team get the notice: mate sees its title, and me sees that the
        // rival's fee arrived, with a check link to my own order.
        UserMessageActivity notice = openNotice(mate, 0);
        assertEquals("约战消息", Screens.text(notice, R.id.message_title_textview));
        notice = openNotice(me, 0);
        assertTrue(Screens.text(notice, R.id.ll_usermessage_datebattle_desc_textview).endsWith("已收到应战方订场费!"));
        notice.findViewById(R.id.tv_usermessage_check).performClick();
        assertEquals(order, shadowOf(notice).getNextStartedActivity().getStringExtra("orderId"));

        // once it is played both captains are asked for the score: one submits it, the other confirms it
        BattleSeeds.played(st, battle.getString("matchId"));
        // Once the match is played, my latest notice opens the score screen in create mode.
        ScoreConfirmActivity score = openNotice(me, 0);
        assertTrue(score.findViewById(R.id.ll_confirm_create).isShown());
        // Me submits 3 to 1; the rival then sees an accept button and confirms, after which my
        // notice shows the confirmed state.
        Screens.type(score, R.id.et_confirm_create_teama_score, "3");
        Screens.type(score, R.id.et_confirm_create_teamb_score, "1");
        score.findViewById(R.id.tv_confirm_creator_ok).performClick();
        Screens.await(score::isFinishing);
        score = openNotice(rival, 0);
        assertTrue(score.findViewById(R.id.tv_confirm_accept).isShown());
        score.findViewById(R.id.tv_confirm_accept).performClick();
        Screens.await(score::isFinishing);
        assertEquals("比分已确认通过", Screens.text(openNotice(me, 0), R.id.tv_confirm_wait));
    }

    @Test
    public void noticesParseByCategory() {
        // Each category parses to its own message class. An unknown category gives type Invalid,
        // while a known category missing a required key leaves mMessage null.
        assertTrue(content(notice("InviteTeam", ",\"inviteId\":1,\"memberId\":2,\"teamId\":3")).mMessage
                instanceof RongCustomMessageContent.InviteJoinTeamMessage);
        assertEquals(RongCustomMessageContent.MessageType.Invalid, content(notice("Other", "")).mMessage.type);
        assertNull("a required key is missing", content(notice("JoinTeam", ",\"teamId\":3")).mMessage);
    }
}
