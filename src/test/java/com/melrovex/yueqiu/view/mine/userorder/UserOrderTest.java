/*
 * Drives the order list and order detail screens against the stub server that GroupShoppingTest
 * starts and shares through its static store and me fields. After each test, end hands teardown
 * back to GroupShoppingTest. The helpers read an order's stored status, open a detail screen and
 * wait until its pay-state label matches, and flatten the visible action buttons into one string
 * so that a whole button set is asserted at once. The tests cover paging, cancel then delete,
 * requests refused while the session tokens are dropped, the handoff to payment, a refund request,
 * and the buttons each state offers.
 */
package com.melrovex.yueqiu.view.mine.userorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu.view.main.home.groupshopping.GroupShoppingTest;
import com.melrovex.yueqiu.view.main.home.orderground.OrderPayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.OrderSeeds;
import server.Seeds;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class UserOrderTest {

    @After
    public void end() {
        new GroupShoppingTest().end();
    }

    static Store store() {
        return GroupShoppingTest.store;
    }

    /**
     * Reads orderStatusAll from the store row keyed by order number, which is the value the
     * screen's actions change on the server side.
     */
    static int state(String orderNum) {
        return store().table("orders").get(orderNum).getIntValue("orderStatusAll");
    }

    /**
     * Waiting for the expected pay-state text means the detail reply has been bound, so the
     * buttons read afterwards are those for that state.
     */
    static UserOrderDetailActivity detail(String orderNum, String paystate) {
        UserOrderDetailActivity d = Screens.start(UserOrderDetailActivity.class, new Intent().putExtra("orderId", orderNum));
        Screens.await(() -> ((TextView) d.findViewById(R.id.tv_orderdetail_paystate)).getText().toString().equals(paystate));
        return d;
    }

    /** The order buttons shown, by their text; a refund button that cannot be tapped is marked "(off)". */
    static String buttons(UserOrderDetailActivity d) {
        StringBuilder sb = new StringBuilder();
        // The fixed order gives a stable string: cancel, pay, refund, refunding, delete, joined by
        // single spaces, with no leading space on the first one.
        for (int id : new int[]{R.id.tv_orderdetail_cancel, R.id.tv_orderdetail_pay, R.id.tv_orderdetail_rebackmoney,
                R.id.tv_orderdetail_rebackmoneying, R.id.tv_orderdetail_delete}) {
            TextView b = d.findViewById(id);
            if (b.getVisibility() == View.VISIBLE) {
                // A visible but unclickable button keeps its text and gets "(off)" appended. An
                // order showing only the disabled refunding button reads "申请退款中(off)".
                sb.append(sb.length() == 0 ? "" : " ").append(b.getText()).append(b.isClickable() ? "" : "(off)");
            }
        }
        return sb.toString();
    }

    /** Fresh server, a member logged in with twelve unpaid bookings: two pages of orders. Answers his id. */
    static String twelveUnpaidOrders() throws Exception {
        GroupShoppingTest.start(true);
        String me = GroupShoppingTest.me.getString("id");
        for (int i = 1; i <= 12; i++) {
            // Twelve orders for the same member, differing only in the last argument, so the list
            // needs a first page of 10 and a second page of 2.
            OrderSeeds.order(store(), me, 1, 1, i);
        }
        return me;
    }

    @Test
    public void drawerListsMyOrdersByPagesAndAnUnpaidOneIsCancelledThenDeleted() throws Exception {
        String me = twelveUnpaidOrders();
        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        home.findViewById(R.id.tv_home_menu_order).performClick();
        UserOrderActivity orders = Screens.next(home);
        ListView lv = orders.findViewById(R.id.lv_userorder_result);
        // The first page alone fills 10 rows, and the footer click below asks for the next page,
        // which adds the remaining 2.
        Screens.await(() -> Screens.rows(lv) == 10);
        orders.findViewById(R.id.ll_xlistview_footer_content).performClick();
        Screens.await(() -> Screens.rows(lv) == 12);
        // The test reads position 1 as the newest booking and opens the same position below.
        View newest = lv.getAdapter().getView(1, null, lv);
        assertEquals("￥300.00/订场", ((TextView) newest.findViewById(R.id.tv_user_order_type)).getText().toString());
        assertEquals("未支付", ((TextView) newest.findViewById(R.id.tv_user_order_state)).getText().toString());

        lv.performItemClick(null, 1, 1);
        UserOrderDetailActivity d = Screens.next(orders);
        String orderNum = d.getIntent().getStringExtra("orderId");
        Screens.await(() -> buttons(d).equals("取消订单 立即支付"));
        d.findViewById(R.id.tv_orderdetail_cancel).performClick();
        Screens.await(() -> buttons(d).equals("删除订单"));
        // After the cancel, the server holds status 2 and the detail offers only delete.
        assertEquals(2, state(orderNum));
        d.findViewById(R.id.tv_orderdetail_delete).performClick();
        Screens.await(d::isFinishing);
        assertNull(store().table("orders").get(orderNum));
        // Resuming the list by hand stands for returning from the finished detail. The list then
        // reloads, so it shows its first page of 10 again instead of the 12 it had.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(orders);
        Screens.await(() -> Screens.rows(lv) == 10); // back on the list: its first page again
    }

    @Test
    public void aRefusedLoadMoreAsksItsPageAgainAndARefusedRefreshNoPageTwice() throws Exception {
        String me = twelveUnpaidOrders();
        UserOrderActivity orders = Screens.start(UserOrderActivity.class, new Intent());
        ListView lv = orders.findViewById(R.id.lv_userorder_result);
        Screens.await(() -> Screens.rows(lv) == 10);
        // With the member's tokens dropped, the next request gets a refusal, and the test waits
        // for its message.
        store().dropTokens(me); // the session ends, so the second page is refused
        orders.findViewById(R.id.ll_xlistview_footer_content).performClick();
        Screens.await(() -> Screens.message() != null);
        Seeds.login(store(), GroupShoppingTest.me);
        // After logging in again, the same footer click must fetch page two, so a refused
        // load-more has not moved the page counter past it.
        orders.findViewById(R.id.ll_xlistview_footer_content).performClick();
        Screens.await(() -> Screens.rows(lv) == 12);

        // a refused refresh leaves both pages shown, and a load-more then asks for no page again
        store().dropTokens(me);
        int shown = ShadowDialog.getShownDialogs().size();
        GroupShoppingTest.pull(lv);
        // A new dialog is the sign that the refused refresh reply arrived.
        Screens.await(() -> ShadowDialog.getShownDialogs().size() > shown);
        Seeds.login(store(), GroupShoppingTest.me);
        orders.findViewById(R.id.ll_xlistview_footer_content).performClick();
        // Sleeping and then idling gives any stray page request time to land, so the unchanged
        // count of 12 shows no page was loaded twice.
        Thread.sleep(1000);
        Screens.idle(100);
        assertEquals(12, Screens.rows(lv));
    }

    @Test
    public void anUnpaidGroupBuyGoesFromItsDetailToItsPayment() throws Exception {
        GroupShoppingTest.start(true);
        String orderNum = OrderSeeds.join(store(), GroupShoppingTest.me, "1");
        UserOrderDetailActivity d = detail(orderNum, "未支付");
        d.findViewById(R.id.tv_orderdetail_pay).performClick();
        // Checked at once with no wait: the pay tap closes the detail right away and starts the
        // payment screen.
        assertTrue(d.isFinishing());
        OrderPayActivity pay = Screens.next(d);
        assertEquals("UserOrderDetailActivity", pay.getIntent().getStringExtra("from"));
        assertEquals(orderNum, pay.getIntent().getStringExtra("orderId"));
    }

    @Test
    public void aPaidBookingAsksItsRefund() throws Exception {
        GroupShoppingTest.start(true);
        String orderNum = OrderSeeds.order(store(), GroupShoppingTest.me.getString("id"), 1, 3, 10);
        UserOrderDetailActivity d = detail(orderNum, "已支付");
        d.findViewById(R.id.tv_orderdetail_rebackmoney).performClick();
        // After the refund tap, only the disabled refunding button is left, the stored status
        // becomes 4, and an OrderChargeBack notice is left for the member.
        Screens.await(() -> buttons(d).equals("申请退款中(off)"));
        assertEquals(4, state(orderNum));
        assertEquals("OrderChargeBack", Seeds.notices(store(), GroupShoppingTest.me));
    }

    @Test
    public void eachOrderStateOffersItsButtons() throws Exception {
        GroupShoppingTest.start(true);
        String me = GroupShoppingTest.me.getString("id");
        // Each seeded order differs in its third and fourth arguments, and each detail is awaited
        // on its own pay-state label before its buttons are read.
        assertEquals("取消订单 立即支付", buttons(detail(OrderSeeds.order(store(), me, 1, 1, 3), "未支付")));
        assertEquals("删除订单", buttons(detail(OrderSeeds.order(store(), me, 1, 2, 3), "已取消")));
        assertEquals("申请退款", buttons(detail(OrderSeeds.order(store(), me, 1, 3, 6), "已支付")));
        assertEquals("申请退款中(off)", buttons(detail(OrderSeeds.order(store(), me, 1, 4, 3), "申请退款中")));
        // a paid order whose play time has passed is done
        assertEquals("删除订单", buttons(detail(OrderSeeds.order(store(), me, 1, 3, -1), "已完成")));
        // A failed payment offers the same cancel and pay pair as an unpaid order.
        assertEquals("取消订单 立即支付", buttons(detail(OrderSeeds.order(store(), me, 1, 6, 3), "支付失败")));
    }
}
