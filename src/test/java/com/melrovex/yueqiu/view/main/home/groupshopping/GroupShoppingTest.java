/*
 * Robolectric tests of group buys: the home entry's list and its paging, the detail that asks a
 * guest to log in, joining and paying, and a full group buy that opens again when an order is
 * cancelled. start seeds a fresh store and a member and either logs him in or only sets Beijing as
 * the city; it and pull are public static. The list loads only when pulled, so listFromHome pulls
 * it and waits for the first page of 10. end resets PaidAnswer after every test, so payments
 * answer unpaid unless a test sets it.
 */
package com.melrovex.yueqiu.view.main.home.groupshopping;

import static com.melrovex.yueqiu.Screens.result;
import static com.melrovex.yueqiu.Screens.rows;
import static com.melrovex.yueqiu.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.bean.response.data.GroupShopBean;
import com.melrovex.yueqiu.view.login.LoginActivity;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu.view.main.home.orderground.OrderPayActivity;
import com.melrovex.yueqiu.view.main.home.orderground.PayFinishActivity;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.pingplusplus.PaidAnswer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.OrderSeeds;
import server.Seeds;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class GroupShoppingTest {
    /**
     * Set by start and read by the tests afterwards.
     */
    public static Store store;
    public static JSONObject me;

    /** Fresh server, Beijing as the city, a member made; logged in as him or not. */
    public static void start(boolean login) throws Exception {
        store = TestServer.fresh().store();
        me = Seeds.member(store, "球迷");
        // When not logged in, only the city 110100 is saved, which the list needs.
        if (login)
            Seeds.login(store, me);
        else
            SharedPreferencesUtil.getInstance().saveCurrentCityId("110100");
    }

    @After
    public void end() {
        PaidAnswer.set(false);
    }

    /** Pulls the list's header down and lets go (XListView's refresh). */
    public static void pull(ListView lv) {
        // Down at y 10, a move to y 400 and up there, all with the same down time and 10 ms apart,
        // a 390 px drag.
        long t = SystemClock.uptimeMillis();
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    static GroupShoppingListActivity listFromHome() {
        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        home.findViewById(R.id.tv_home_group_shopping).performClick();
        GroupShoppingListActivity list = Screens.next(home);
        ListView lv = list.findViewById(R.id.lv_group_shopping_result);
        // Before any pull the list is empty.
        assertEquals(0, rows(lv)); // the list loads when pulled
        pull(lv);
        Screens.await(() -> rows(lv) == 10);
        return list;
    }

    @Test
    public void homeEntryListsTheCitysGroupBuysPagesAndAsksLoginToJoin() throws Exception {
        start(false);
        GroupShoppingListActivity list = listFromHome();
        ListView lv = list.findViewById(R.id.lv_group_shopping_result);
        // Position 1 holds the first group buy.
        View first = lv.getAdapter().getView(1, null, lv);
        assertEquals("五道口体育场", ((TextView) first.findViewById(R.id.tv_group_shopping_place)).getText().toString());
        // 14 places and 0 taken are shown as "七人场[限14人团,0人已团]".
        assertEquals("七人场[限14人团,0人已团]", ((TextView) first.findViewById(R.id.tv_group_shopping_type)).getText().toString());
        assertEquals("￥40/人", ((TextView) first.findViewById(R.id.tv_group_shopping_price)).getText().toString());
        // The footer loads page 2, which holds the 11th group buy.
        list.findViewById(R.id.ll_xlistview_footer_content).performClick();
        Screens.await(() -> rows(lv) == 11);

        lv.performItemClick(null, 1, 1);
        GroupShoppingDetailActivity detail = Screens.next(list);
        Screens.await(() -> text(detail, R.id.tv_group_shopping_detail_price).equals("￥40/人"));
        detail.findViewById(R.id.tv_group_shopping_tuan).performClick();
        // A guest tapping join gets "您还没有登陆哦"; confirming the dialog starts LoginActivity.
        assertEquals("您还没有登陆哦", Screens.message());
        Screens.dialog(true);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefreshWithoutGroupBuysEmptiesTheList() throws Exception {
        start(false);
        ListView lv = listFromHome().findViewById(R.id.lv_group_shopping_result);
        // The table is cleared under the store's lock.
        synchronized (store) {
            store.table("groupBuys").clear();
        }
        pull(lv);
        // A refresh that finds no group buys must empty the list rather than keep the old rows.
        Screens.await(() -> rows(lv) == 0);
    }

    @Test
    public void joiningMakesAnOrderThatThePaymentPays() throws Exception {
        start(true);
        GroupShoppingListActivity list = listFromHome();
        ((ListView) list.findViewById(R.id.lv_group_shopping_result)).performItemClick(null, 2, 2);
        GroupShoppingDetailActivity detail = Screens.next(list);
        Screens.await(() -> text(detail, R.id.tv_group_shopping_detail_place).equals("朝阳公园足球场"));
        assertEquals(2, ((AdapterView<?>) detail.findViewById(R.id.hlv_group_shopping_detail_images)).getAdapter().getCount());

        detail.findViewById(R.id.tv_group_shopping_tuan).performClick();
        Screens.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        OrderPayActivity pay = Screens.next(detail);
        String orderNum = pay.getIntent().getStringExtra("orderId");
        // A group buy order is type "3" at ￥35.
        assertEquals("3", pay.getIntent().getStringExtra("orderType"));
        assertEquals("￥35", text(pay, R.id.tv_orderpay_price));

        // With PaidAnswer set, the payment answers paid and the finish screen opens.
        PaidAnswer.set(true);
        pay.findViewById(R.id.tv_orderpay_submit).performClick();
        result(pay);
        PayFinishActivity finish = Screens.next(pay);
        assertEquals("朝阳公园足球场", text(finish, R.id.tv_ordertimedetail_place));
        // The order reaches status 3 and the member gets the two notices in that order.
        Screens.await(() -> store.table("orders").get(orderNum).getIntValue("orderStatusAll") == 3);
        assertEquals("OrderPending OrderSuccess", Seeds.notices(store, me));
    }

    @Test
    public void aFullGroupBuyCannotBeJoinedUntilAPlaceIsFreed() throws Exception {
        start(true);
        String firstOrder = null;
        // Ten other members fill group buy 3's ten places; firstOrder keeps the first order number
        // for the cancel below.
        for (int i = 0; i < 10; i++) { // group buy 3 has 10 places
            String n = OrderSeeds.join(store, Seeds.member(store, "p" + i), "3");
            firstOrder = firstOrder == null ? n : firstOrder;
        }
        // The detail is opened directly with a bean that carries only the id.
        GroupShopBean bean = new GroupShopBean();
        bean.setId("3");
        GroupShoppingDetailActivity detail = Screens.start(GroupShoppingDetailActivity.class,
                new Intent().putExtra("bean", bean));
        Screens.await(() -> text(detail, R.id.tv_group_shopping_detail_type).equals("五人场[限10人团,10人已团]"));
        // A full group buy makes the join button untappable and lists its 10 players.
        assertFalse(detail.findViewById(R.id.tv_group_shopping_tuan).isClickable());
        assertEquals(10, ((AdapterView<?>) detail.findViewById(R.id.hlv_group_shopping_detail_players)).getAdapter().getCount());
        // The server itself refuses another buy with "该团购人数已满".
        assertEquals("该团购人数已满", Seeds.call(store, me, "groupBuy/buy", "id", "3").getString("message"));

        // Cancelling the first member's order frees a place, so joining now gives an order at
        // status 1.
        JSONObject first = store.userById(store.table("orders").get(firstOrder).getString("memberId"));
        Seeds.call(store, first, "shopOrder/cancel", "orderNum", firstOrder);
        assertEquals(1, store.table("orders").get(OrderSeeds.join(store, me, "3")).getIntValue("orderStatusAll"));
    }
}
