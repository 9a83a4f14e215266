/*
 * Walks the vouchers screen from the home drawer for a seeded, logged-in member. The list starts
 * empty and redeeming a code adds one voucher row. Redeeming the same code again shows the failure
 * message and leaves the list at one row.
 */
package com.melrovex.yueqiu.view.mine.usercenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.view.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Seeds;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class UserVoucherTest {

    /**
     * Types the code straight into the field and taps add without waiting, so callers must wait
     * for the list or the message themselves.
     */
    private static void redeem(UserVoucherActivity v, String code) {
        ((EditText) v.findViewById(R.id.et_voucher_code)).setText(code);
        v.findViewById(R.id.bt_voucher_add).performClick();
    }

    @Test
    public void theDrawerListsMyVouchersAndRedeemsACodeOnce() throws Exception {
        Store st = TestServer.fresh().store();
        Seeds.login(st, Seeds.member(st, "小明"));
        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        home.findViewById(R.id.tv_home_menu_voucher).performClick();
        UserVoucherActivity v = Screens.next(home);
        ListView list = v.findViewById(R.id.lv_uservoucher_items);
        // The list is read only after the loading dialog closes, so a count of zero means the
        // server returned no vouchers rather than that loading was still running.
        Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list.getAdapter().getCount());

        redeem(v, "YUEQIU50");
        Screens.await(() -> list.getAdapter().getCount() == 1);
        // Builds row 0 straight from the adapter to read its type label, without needing the list
        // to lay it out.
        TextView type = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_uservoucher_item_type);
        assertEquals("非通用", type.getText().toString());

        redeem(v, "YUEQIU50"); // a code serves once
        // Waits for any message rather than a fixed delay; the count is checked again afterwards
        // to show that the failed redeem added nothing.
        Screens.await(() -> Screens.message() != null);
        assertEquals("添加优惠券失败", Screens.message());
        assertEquals(1, list.getAdapter().getCount());
    }
}
