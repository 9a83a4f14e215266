/*
 * Robolectric tests of challenges: the home entry's list grouped under headers, creating one by
 * phone through the ground-calling screens, creating one online from a booked time slot, and
 * another captain accepting. setUp gives a fresh store with two members, each captain of his own
 * team in area 110105. The tests drive the screens and then read the store's tables ("battles",
 * "orders", "bookedSlots", "matches") to check what the server recorded. started waits for the
 * next screen a given screen starts, takes its intent and checks the target class.
 */
package com.melrovex.yueqiu.view.main.home.datebattle;

import static com.melrovex.yueqiu.Screens.pick;
import static com.melrovex.yueqiu.Screens.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Seeds.call;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.bean.response.data.DateBattleBean;
import com.melrovex.yueqiu.bean.response.data.OrderTImeGapBean;
import com.melrovex.yueqiu.utils.customdialog.DateBattleDialog;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu.view.main.home.CallFootballGroundDetailActivity;
import com.melrovex.yueqiu.view.main.home.FootballGroundListActivity;
import com.melrovex.yueqiu.view.main.home.orderground.OrderGroundListActivity;
import com.melrovex.yueqiu.view.main.home.orderground.OrderPayActivity;
import com.melrovex.yueqiu.view.main.home.orderground.OrderTimeActivity;
import com.melrovex.yueqiu.view.main.team.ChangingRoomInfoActivity;
import com.melrovex.yueqiu.view.map.AMapActivity;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.view.sortindexablelistview.PinnedHeaderListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

import server.BattleSeeds;
import server.Seeds;
import server.Store;

/** Challenge jobs: list, create by phone, create online, accept. */
@RunWith(RobolectricTestRunner.class)
public class DateBattleTest {
    /**
     * a captains teamA and b captains teamB, as the third argument of Seeds.team is the captain.
     */
    private Store st;
    private JSONObject a, b, teamA, teamB;

    @Before
    public void setUp() throws Exception {
        st = TestServer.fresh().store();
        a = Seeds.member(st, "阿甲");
        b = Seeds.member(st, "阿乙");
        teamA = Seeds.team(st, "甲队", "110105", a);
        teamB = Seeds.team(st, "乙队", "110105", b);
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so a later call looks at the screen
     * started after it.
     */
    static Intent started(Activity screen, Class<?> expected) {
        Screens.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A captain taps "+" on the list: answers the list; the choice dialog shows. */
    private DateBattleListActivity plus() {
        // a is logged in with teamA before the list opens, so "+" is tapped as a captain.
        Seeds.login(st, a, teamA);
        DateBattleListActivity list = Screens.start(DateBattleListActivity.class, new Intent());
        list.findViewById(R.id.title_right_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DateBattleDialog && dialog.isShowing());
        return list;
    }

    @Test
    public void homeEntryListsTheCityChallengesWaitingFirstUnderTheirHeaders() {
        // One challenge is accepted by b through a direct "shopFight/accept" call and a second is
        // left waiting.
        JSONObject accepted = BattleSeeds.phoneBattle(st, a, teamA);
        call(st, b, "shopFight/accept", "id", accepted.getString("id"), "toTeamId", teamB.getString("id"), "toRemark", "应战");
        JSONObject waiting = BattleSeeds.phoneBattle(st, a, teamA);
        SharedPreferencesUtil.getInstance().saveCurrentCityId("110100");
        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        home.findViewById(R.id.iv_home_datebattle).performClick();
        DateBattleListActivity list = Screens.next(home);
        PinnedHeaderListView lv = list.findViewById(R.id.lv_datebattle_result);
        Screens.await(() -> lv.getAdapter() != null);

        // The waiting challenge is item 0 although it was created second; the accepted one
        // follows.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(waiting.getString("id"), ((DateBattleBean) lv.getAdapter().getItem(0)).getId());
        // Row 1 is the accepted challenge, titled "应战成功" and showing team B's name.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("应战成功", ((TextView) row.findViewById(R.id.tv_datebattle_title)).getText().toString());
        assertEquals("乙队", ((TextView) row.findViewById(R.id.tv_datebattle_teamb)).getText().toString());
        // configureHeaderView(1) sets the pinned header for position 1, and the private
        // mHeaderView is read to check that it shows the accepted group's title.
        lv.configureHeaderView(1);
        View header = ReflectionHelpers.getField(lv, "mHeaderView");
        assertEquals("应战成功", ((TextView) header.findViewById(R.id.tv_usercantact_group_title)).getText().toString());
    }

    @Test
    public void plusAsksHowTheGroundIsBookedAndByPhoneGoesFromTheCallToTheNewChallenge() {
        DateBattleListActivity list = plus();
        // The phone route starts from the dialog's call icon.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_datebattle_call).performClick();
        FootballGroundListActivity grounds = Screens.next(list);
        grounds.findViewById(R.id.tv_footballground_next).performClick();
        CallFootballGroundDetailActivity ground = Screens.next(grounds);
        ((EditText) ground.findViewById(R.id.et_ground_name)).setText("五道口体育场");
        ((EditText) ground.findViewById(R.id.et_ground_address)).setText("成府路28号");
        ((EditText) ground.findViewById(R.id.et_ground_price)).setText("200");
        // Each picker is opened and submitted with its preset value; these presets are what give
        // the stored period "8:00-10:00" and member count "5" below.
        for (int id : new int[]{R.id.et_ground_people, R.id.et_ground_date_week, R.id.et_ground_time}) {
            ground.findViewById(id).performClick();
            popup().findViewById(R.id.tv_pickerview_submit).performClick();
        }
        ground.findViewById(R.id.tv_ground_next).performClick();
        DateBattleCreateActivity create = Screens.next(ground);
        create.findViewById(R.id.et_datebattle_create_myteam).performClick();
        // pick(0) chooses the captain's first team, teamA.
        pick(0);
        ((EditText) create.findViewById(R.id.et_datebattle_create_remark)).setText("来战");
        create.findViewById(R.id.tv_datebattle_create_submit).performClick();

        Intent room = started(create, ChangingRoomInfoActivity.class);
        // setUp makes no challenges, so the "battles" table holds only the one just created.
        JSONObject battle = st.table("battles").values().iterator().next();
        // The changing room screen gets an orderNum whose order points back at the new challenge.
        assertEquals(battle.getString("id"), st.table("orders").get(room.getStringExtra("orderNum")).getString("battleId"));
        assertEquals(teamA.getString("id"), battle.getString("fromTeamId"));
        assertEquals("8:00-10:00", battle.getString("periodValue"));
        assertEquals("5", battle.getString("footballTypeMemberCount"));
        assertTrue(battle.getBooleanValue("phoneOnly"));
    }

    @Test
    public void theGroundsToCallOpenTheirMapAtOnceAndAFilterListsFromTheFirstPage() {
        DateBattleListActivity list = plus();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_datebattle_call).performClick();
        FootballGroundListActivity grounds = Screens.next(list);
        // The first page of grounds holds 10 rows.
        ListView lv = grounds.findViewById(R.id.lv_order_ground_result);
        Screens.await(() -> Screens.rows(lv) == 10);
        // The map opens at once with the 10 loaded grounds, without a further request.
        grounds.findViewById(R.id.title_right_btn).performClick();
        assertEquals(10, ((java.util.List<?>) started(grounds, AMapActivity.class).getSerializableExtra("groundList")).size());

        // Page 2 holds the 11th ground.
        grounds.findViewById(R.id.ll_xlistview_footer_content).performClick(); // page 2 holds the 11th
        Screens.await(() -> Screens.rows(lv) == 11);
        grounds.findViewById(R.id.tv_orderground_area).performClick();
        // The area filter replaces the 11 rows with 4, so it lists from the first page instead of
        // adding to what was loaded.
        pick(2); // 海淀区: four grounds
        Screens.await(() -> Screens.rows(lv) == 4);
    }

    @Test
    public void onlineGoesToTheGroundsBecomesAnUnpaidOrderIsListedAndAnotherCaptainAcceptsItUnpaid() {
        DateBattleListActivity list = plus();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_datebattle_online).performClick();
        // The online route opens the bookable grounds with "from" set; the test stops there and
        // builds the slot's intent itself.
        Intent grounds = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderGroundListActivity.class.getName(), grounds.getComponent().getClassName());
        assertEquals("DateBattleOnLineCreateActivity", grounds.getStringExtra("from"));

        // the slot's "预订" (OrderTimeAdapter) opens the form this way
        String date = LocalDate.now().plusDays(1).toString();
        OrderTImeGapBean slot = new OrderTImeGapBean();
        slot.setId("1_0_" + date);
        slot.setDate(date);
        slot.setStartTime("18:00");
        slot.setEndTime("20:00");
        slot.setPrice("300");
        Intent form = new Intent().putExtra("from", "DateBattleOnLineCreateActivity").putExtra("OnLineBean", slot);
        DateBattleCreateActivity create = Screens.start(DateBattleCreateActivity.class, form);
        // The online form's team chooser is the iv_ view, where the phone form used the et_ one.
        create.findViewById(R.id.iv_datebattle_create_myteam).performClick();
        pick(0);
        ((EditText) create.findViewById(R.id.et_datebattle_create_remark)).setText("来战");
        create.findViewById(R.id.tv_datebattle_create_submit).performClick();

        // Creating online leads to payment with orderType "2" and an order still unpaid at status
        // 1, whose goods amount is the slot's price of 300.
        Intent pay = started(create, OrderPayActivity.class);
        assertEquals("2", pay.getStringExtra("orderType"));
        JSONObject order = st.table("orders").get(pay.getStringExtra("orderId"));
        assertEquals(1, order.getIntValue("orderStatusAll"));
        assertEquals(300.0, order.getDoubleValue("goodsAmount"), 0);
        assertTrue(st.table("bookedSlots").containsKey("1_0_" + date));

        // another captain finds it in the list and accepts it: detail, apply, pay (answered unpaid)
        Seeds.login(st, b, teamB);
        DateBattleListActivity list2 = Screens.start(DateBattleListActivity.class, new Intent());
        PinnedHeaderListView lv = list2.findViewById(R.id.lv_datebattle_result);
        Screens.await(() -> lv.getAdapter() != null);
        assertEquals(order.getString("battleId"), ((DateBattleBean) lv.getAdapter().getItem(0)).getId());
        lv.performItemClick(null, 0, 0);
        DateBattleDetailActivity detail = Screens.next(list2);
        // The detail of an online challenge shows tv_datebattle_detail, where a phone one shows
        // the hint row.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_datebattle_detail).getVisibility());
        DateBattleApplyActivity apply = Screens.open(detail, R.id.tv_datebattle_apply);
        apply.findViewById(R.id.et_myordergrounddetail_myteam).performClick();
        pick(0);
        ((EditText) apply.findViewById(R.id.et_datebattle_intro)).setText("应战");
        apply.findViewById(R.id.tv_datebattle_apply).performClick();
        OrderPayActivity payB = Screens.awaitNext(apply);
        // Team B is asked ￥150, half of the 300 slot price.
        assertEquals("￥150", Screens.text(payB, R.id.tv_orderpay_price));
        payB.findViewById(R.id.tv_orderpay_submit).performClick();
        // Screens.result delivers the payment outcome, answered unpaid here, so "支付失败" is shown
        // and the order stays at status 1 with fightType 2.
        Screens.result(payB);
        // The dialog of the "pay" report closes once the server answers it.
        Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the "pay" report answered
        assertTrue(Screens.shown("支付失败"));
        JSONObject orderB = st.table("orders").get(payB.getIntent().getStringExtra("orderId"));
        assertEquals(2, orderB.getIntValue("fightType"));
        assertEquals(1, orderB.getIntValue("orderStatusAll"));
    }

    @Test
    public void aCaptainOfAnotherTeamOpensAChallengeSeesItsGroundAndAcceptsIt() {
        // A phone challenge by teamA that b's team can accept.
        JSONObject battle = BattleSeeds.phoneBattle(st, a, teamA);
        Seeds.login(st, b, teamB);
        DateBattleListActivity list = Screens.start(DateBattleListActivity.class, new Intent());
        PinnedHeaderListView lv = list.findViewById(R.id.lv_datebattle_result);
        Screens.await(() -> lv.getAdapter() != null);
        lv.performItemClick(null, 0, 0);
        DateBattleDetailActivity detail = Screens.next(list);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_datebattle_hint).getVisibility());
        detail.findViewById(R.id.tv_datebattle_apply).performClick();
        DateBattleApplyActivity apply = Screens.next(detail);

        // From the apply screen the ground link opens the time slots with "from"
        // "DateBattleDetail" and the challenge as its bean.
        apply.findViewById(R.id.tv_datebattle_detail).performClick();
        Intent slots = started(apply, OrderTimeActivity.class);
        assertEquals("DateBattleDetail", slots.getStringExtra("from"));
        assertEquals(battle.getString("id"), ((DateBattleBean) slots.getSerializableExtra("bean")).getId());

        apply.findViewById(R.id.et_myordergrounddetail_myteam).performClick();
        pick(0);
        ((EditText) apply.findViewById(R.id.et_datebattle_intro)).setText("应战");
        apply.findViewById(R.id.tv_datebattle_apply).performClick();
        // Accepting a phone challenge goes to team B's changing room, sets the challenge to status
        // 1 and records team B as the match's toTeamId.
        Intent room = started(apply, ChangingRoomInfoActivity.class);
        assertEquals(teamB.getString("id"), room.getStringExtra("teamId"));
        assertEquals(1, battle.getIntValue("status"));
        assertEquals(teamB.getString("id"), st.table("matches").get(battle.getString("matchId")).getString("toTeamId"));
    }
}
