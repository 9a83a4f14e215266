/*
 * Covers paying for a booked slot. order() chains the slot screen from OrderTimeTest, the create
 * screen and the team pick into OrderPayActivity. pay() taps pay, answers WXPayEntryActivity and
 * returns the charge that screen was given. The first test applies a voucher, checks the charged
 * amount, and checks that an unpaid answer leaves the order unpaid. The second sets PaidAnswer to
 * true and follows the booking on to the locker room, the teammate notice and the share screen.
 */
package com.melrovex.yueqiu.view.main.home.orderground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.view.main.team.ChangingRoomInfoActivity;
import com.melrovex.yueqiu.view.mine.usercenter.UserVoucherActivity;
import com.melrovex.yueqiu.wxapi.WXPayEntryActivity;
import com.pingplusplus.PaidAnswer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    @After
    public void reset() {
        // PaidAnswer is static state; clearing it after each test keeps a paid answer from leaking
        // into the next test.
        PaidAnswer.set(false);
    }

    /** The captain books the first slot (18:00, ￥300) of 朝阳公园 for his team: the pay screen. */
    private static OrderPayActivity order() throws Exception {
        // slots(true) logs in as the captain, which booking needs to get past the login and
        // captain checks.
        OrderTimeActivity time = OrderTimeTest.slots(true);
        OrderTimeTest.book(time);
        OrderGroundCreateActivity create = Screens.next(time);
        create.findViewById(R.id.et_myordergrounddetail_myteam).performClick();
        // Picks the first team offered, which is the only team Booking seeded.
        Screens.pick(0);
        create.findViewById(R.id.tv_ordergrounddetail_submit).performClick();
        // Submitting creates the order on the server before the pay screen starts, so the test
        // waits for the started intent rather than reading it at once.
        Screens.await(() -> shadowOf(create).peekNextStartedActivity() != null);
        return Screens.next(create);
    }

    private static JSONObject theOrder() {
        // Each test starts from a fresh store holding one booking, so the first order in the table
        // is the one under test.
        return Booking.store.table("orders").values().iterator().next();
    }

    /** Pays: the charge the payment screen received; the stand-in's answer is handed back. */
    private static JSONObject pay(OrderPayActivity pay) {
        pay.findViewById(R.id.tv_orderpay_submit).performClick();
        Screens.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // The charge is read from the peeked intent, which still holds what the pay screen sent
        // after Screens.result delivers the answer.
        Intent started = shadowOf(pay).peekNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), started.getComponent().getClassName());
        Screens.result(pay);
        Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the "pay" report answered
        return JSON.parseObject(started.getStringExtra(WXPayEntryActivity.EXTRA_CHARGE));
    }

    @Test
    public void orderWithAVoucherChargesThePriceLessTheVoucherAndAnUnpaidAnswerKeepsItUnpaid() throws Exception {
        OrderPayActivity pay = order();
        assertEquals("猛虎队", ((TextView) pay.findViewById(R.id.tv_orderpay_teamname)).getText().toString());
        assertEquals("￥300", ((TextView) pay.findViewById(R.id.tv_orderpay_price)).getText().toString());
        // Right after creation the order has orderStatusAll 1, and its fieldItemId is already a
        // key of bookedSlots, so the slot is held before any payment.
        assertEquals(1, theOrder().getIntValue("orderStatusAll"));
        assertTrue("a booked slot is no longer free", Booking.store.table("bookedSlots").containsKey(theOrder().getString("fieldItemId")));

        pay.findViewById(R.id.rl_orderpay_coupon).performClick();
        Intent pick = shadowOf(pay).peekNextStartedActivity();
        UserVoucherActivity vouchers = Screens.next(pay);
        ((EditText) vouchers.findViewById(R.id.et_voucher_code)).setText("YUEQIU20");
        vouchers.findViewById(R.id.bt_voucher_add).performClick();
        ListView lv = vouchers.findViewById(R.id.lv_uservoucher_items);
        Screens.await(() -> lv.getAdapter().getCount() == 1);
        lv.performItemClick(null, 0, 0);
        // The pay screen opened the voucher list for a result. receiveResult replays the hand-back
        // with the original request intent and the voucher screen's result code and intent.
        shadowOf(pay).receiveResult(pick, shadowOf(vouchers).getResultCode(), shadowOf(vouchers).getResultIntent());
        // The chosen voucher shows as a negative amount, here -20.0.
        assertEquals("￥-20.0", ((TextView) pay.findViewById(R.id.tv_orderpay_voucherId)).getText().toString());

        JSONObject charge = pay(pay);
        // The amount is in cents: ￥300 less the ￥20 voucher is ￥280.00, which is 28000.
        assertEquals(28000, charge.getIntValue("amount"));
        assertEquals("alipay", charge.getString("channel"));
        assertTrue(Screens.shown("支付失败"));
        // An unpaid answer shows 支付失败, keeps the order at status 1 and makes the pay button accept
        // taps again.
        assertEquals(1, theOrder().getIntValue("orderStatusAll"));
        assertTrue(pay.findViewById(R.id.tv_orderpay_submit).isClickable());
    }

    @Test
    public void aPaidAnswerGoesOnToTheLockerRoomThenNotifiesTeammatesAndShares() throws Exception {
        PaidAnswer.set(true); // the billing stand-in answers paid for this test only
        OrderPayActivity pay = order();
        pay(pay);
        // A paid answer moves the order to status 3 and leaves an OrderSuccess notice for the
        // captain.
        assertEquals(3, theOrder().getIntValue("orderStatusAll"));
        assertTrue(Booking.store.notices(Booking.captainId, 0).toString().contains("OrderSuccess"));
        Intent room = shadowOf(pay).getNextStartedActivity();
        assertEquals(ChangingRoomInfoActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(theOrder().getString("orderNum"), room.getStringExtra("orderNum"));

        // The locker room screen (issue 6) publishes, then opens InformActivity with its own extras.
        InformActivity inform = Screens.start(InformActivity.class, new Intent(room).setClass(pay, InformActivity.class));
        GridView players = inform.findViewById(R.id.gv_inform_players);
        // Both team members, the captain and the teammate, are offered for the notice.
        assertEquals(2, players.getAdapter().getCount());
        // Checking "all" and then submitting sends a TeamPush notice to the teammate; the wait for
        // a started activity marks that the submit finished.
        inform.findViewById(R.id.cb_inform_player_all).performClick();
        inform.findViewById(R.id.tv_inform_submit).performClick();
        Screens.await(() -> shadowOf(inform).peekNextStartedActivity() != null);
        assertTrue(Booking.store.notices(Booking.mateId, 0).toString().contains("TeamPush"));

        ShareActivity share = Screens.next(inform);
        Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the order's share card came
        share.findViewById(R.id.iv_share_weixinfriend).performClick();
        UMSocialService umeng = UMServiceFactory.getUMSocialService("com.umeng.share");
        assertEquals(SHARE_MEDIA.WEIXIN, umeng.getLastPostPlatform());
        // The share title is built from the order's playDate, the booked 18:00-20:00 slot and the
        // ground's name.
        assertEquals("哥们！" + theOrder().getString("playDate") + " 18:00-20:00 我在朝阳公园足球场等你！",
                ((BaseShareContent) umeng.getLastPostMedia()).getTitle());
        share.findViewById(R.id.tv_share_back_home).performClick();
        // Tapping back home finishes the share screen.
        assertTrue(share.isFinishing());
    }
}
