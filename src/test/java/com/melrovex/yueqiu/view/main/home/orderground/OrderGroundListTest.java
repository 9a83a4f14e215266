/*
 * Drives the ground list screen under Robolectric against a freshly seeded test server, with no
 * login and Beijing as the current city (Booking.start(null)). The first test walks from the home
 * entry through paging, the map hand-off, the area and type filters, and the call dialog of a
 * phone-only ground. The second test stops the server during paging and then restarts it, to check
 * that the footer retries the same page. Loads finish asynchronously, so every step waits with
 * Screens.await for an exact row count.
 */
package com.melrovex.yueqiu.view.main.home.orderground;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu.view.map.AMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderGroundListTest {

    /** Rows of the list, less the XListView's header and footer. */
    private static int rows(OrderGroundListActivity a) {
        // A full first page reads as 10 here, and the load-more page adds 1, giving 11.
        return Screens.rows(a.findViewById(R.id.lv_order_ground_result));
    }

    @Test
    public void homeEntryListsTheCitysGroundsFiltersPagesAndCallsAPhoneOnlyGround() throws Exception {
        Booking.start(null);
        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        home.findViewById(R.id.tv_home_order_ground).performClick();
        OrderGroundListActivity list = Screens.next(home);
        assertEquals("HomeFragment", list.getIntent().getStringExtra("from"));
        // The first page must finish before the footer is tapped, otherwise a later count of 11
        // would not prove that page 2 was appended.
        Screens.await(() -> rows(list) == 10);

        list.findViewById(R.id.ll_xlistview_footer_content).performClick(); // load more: page 2 holds the 11th
        Screens.await(() -> rows(list) == 11);

        list.findViewById(R.id.title_right_btn).performClick(); // the map of the grounds shown
        Intent map = shadowOf(list).getNextStartedActivity();
        assertEquals(AMapActivity.class.getName(), map.getComponent().getClassName());
        // The map receives every ground loaded so far from both pages, hence 11.
        assertEquals(11, ((java.util.List<?>) map.getSerializableExtra("groundList")).size());

        list.findViewById(R.id.tv_orderground_area).performClick();
        Screens.pick(2); // 海淀区: 五道口 (phone only), 中关村, 西二旗, 海淀体育中心
        Screens.await(() -> rows(list) == 4);
        list.findViewById(R.id.tv_orderground_all).performClick();
        Screens.pick(2); // 七人场 in 海淀区: 五道口, 海淀体育中心
        Screens.await(() -> rows(list) == 2);

        ListView lv = list.findViewById(R.id.lv_order_ground_result);
        // Position 0 of the XListView is its header, so position 1 is the first data row. After
        // both filters that row is the phone-only ground, so the tap shows its number in a dialog
        // instead of opening its slots.
        lv.performItemClick(null, 1, 1);
        assertEquals("010-62790002", Screens.message());
        // Confirming the dialog starts an ACTION_CALL intent carrying the number as a tel: URI.
        Screens.dialog(true);
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-62790002", call.getDataString());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        Booking.start(null);
        OrderGroundListActivity list = Screens.start(OrderGroundListActivity.class, new Intent().putExtra("from", "HomeFragment"));
        Screens.await(() -> rows(list) == 10);
        // With the server stopped the load-more request fails, and the wait ends once the footer's
        // progress bar is hidden.
        StubServer.stop();
        list.findViewById(R.id.ll_xlistview_footer_content).performClick();
        Screens.await(() -> list.findViewById(R.id.pb_xlistview_footer).getVisibility() == View.GONE);

        // After TestServer.fresh() the second footer tap must reach 11 rows. That holds only if
        // the retry asked for page 2 again rather than moving on to page 3.
        TestServer.fresh();
        list.findViewById(R.id.ll_xlistview_footer_content).performClick();
        Screens.await(() -> rows(list) == 11);
    }
}
