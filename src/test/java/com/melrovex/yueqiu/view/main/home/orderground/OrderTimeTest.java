/*
 * Tests the slot screen of a ground and provides helpers that OrderPayTest reuses. slots opens the
 * first ground's slot list after Booking.start, rows and firstSlotDate read that list, and book
 * taps the booking button of the first slot row. The first test narrows the slots by type, date
 * and time and then opens a photo. The second runs the booking gate for a visitor, a teammate and
 * the captain.
 */
package com.melrovex.yueqiu.view.main.home.orderground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.OrderTImeGapBean;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.bean.response.data.OrderTImeGapBean;
import com.melrovex.yueqiu.view.login.LoginActivity;
import com.melrovex.yueqiu.view.main.team.CreateTeamActivity;
import com.melrovex.yueqiu.view.main.team.ImagePagerActivity;
import com.melrovex.yueqiu.view.search.TeamSearchActivity;
import com.melrovex.yueqiu_api.view.custom.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderTimeTest {

    /** The slots of 朝阳公园足球场 (first ground of the list), opened from the home entry's list. */
    static OrderTimeActivity slots(Boolean asCaptain) throws Exception {
        Booking.start(asCaptain);
        OrderGroundListActivity list = Screens.start(OrderGroundListActivity.class,
                new Intent().putExtra("from", "HomeFragment"));
        ListView lv = list.findViewById(R.id.lv_order_ground_result);
        // More than 2 adapter items means the header and at least one ground have loaded. Position
        // 1 is the first ground, because position 0 is the list header.
        Screens.await(() -> lv.getAdapter().getCount() > 2);
        lv.performItemClick(null, 1, 1);
        OrderTimeActivity time = Screens.next(list);
        // With no filter set, the first ground shows 4 slot rows for the default date.
        Screens.await(() -> rows(time) == 4);
        return time;
    }

    static int rows(OrderTimeActivity a) {
        return Screens.rows(a.findViewById(R.id.lv_order_time_result));
    }

    static String firstSlotDate(OrderTimeActivity a) {
        ListView lv = a.findViewById(R.id.lv_order_time_result);
        // Adapter position 1 is the first slot row, behind the header at position 0.
        return ((OrderTImeGapBean) lv.getAdapter().getItem(1)).getDate();
    }

    /** Taps "预订" of the first slot row. */
    static void book(OrderTimeActivity a) {
        ListView lv = a.findViewById(R.id.lv_order_time_result);
        // The view for position 1 is built through the adapter's getView, and its 预订 button is
        // clicked directly.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_ordertime_order).performClick();
    }

    @Test
    public void aGroundsSlotsByDateAndTypeAndItsPhotos() throws Exception {
        OrderTimeActivity time = slots(null);
        time.findViewById(R.id.tv_orderground_type).performClick();
        Screens.pick(1); // 五人场
        Screens.await(() -> rows(time) == 2);
        // The first slot's date is kept so the date pick can be shown to change the slots
        // themselves, since their count stays at 2.
        String today = firstSlotDate(time);
        time.findViewById(R.id.tv_orderground_date).performClick();
        Screens.pick(1); // tomorrow, still 五人场
        Screens.await(() -> rows(time) == 2 && !today.equals(firstSlotDate(time)));
        time.findViewById(R.id.tv_orderground_time).performClick();
        Screens.pick(6); // 18:00-20:00
        // With the time pick added, only one 五人场 slot remains.
        Screens.await(() -> rows(time) == 1);

        HorizontalListView photos = time.findViewById(R.id.hlv_ordertime_ground_images);
        assertEquals(2, photos.getAdapter().getCount());
        photos.performItemClick(null, 1, 1);
        Intent pager = shadowOf(time).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager opens at the tapped photo, index 1 of the two.
        assertEquals(1, pager.getIntExtra("image_index", -1));
        assertTrue(pager.getStringArrayExtra("image_urls")[1].endsWith("files/ground-1-b.png"));
    }

    @Test
    public void bookingASlotNeedsALoginThenACaptain() throws Exception {
        OrderTimeActivity time = slots(null);
        book(time);
        // Without a login, booking asks the visitor to log in, and confirming opens LoginActivity.
        assertEquals("您还没有登陆哦", Screens.message());
        Screens.dialog(true);
        assertEquals(LoginActivity.class.getName(), shadowOf(time).getNextStartedActivity().getComponent().getClassName());

        time = slots(false);
        book(time);
        // A teammate who is not captain is refused. The negative button opens TeamSearchActivity,
        // and on a second tap the positive button opens CreateTeamActivity.
        assertEquals("只有队长可以订场哦", Screens.message());
        Screens.dialog(false);
        assertEquals(TeamSearchActivity.class.getName(), shadowOf(time).getNextStartedActivity().getComponent().getClassName());
        book(time);
        Screens.dialog(true);
        assertEquals(CreateTeamActivity.class.getName(), shadowOf(time).getNextStartedActivity().getComponent().getClassName());

        time = slots(true);
        book(time);
        Intent create = shadowOf(time).getNextStartedActivity();
        assertEquals(OrderGroundCreateActivity.class.getName(), create.getComponent().getClassName());
        // The captain goes straight to the create screen with the chosen slot, whose start time is
        // 18:00.
        assertEquals("18:00", ((OrderTImeGapBean) create.getSerializableExtra("orderTimeBean")).getStartTime());
    }
}
