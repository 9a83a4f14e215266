package com.melrovex.yueqiu.view.main.home.orderground;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import server.Seeds;
import server.Store;

/** Test helper for the booking flow: a fresh server, Beijing as the city, a captain and his teammate. */
final class Booking {
    static Store store;
    static String captainId, mateId;

    private Booking() {
    }

    /** Fresh server and city; logged in as the captain, as his teammate, or (null) not at all. */
    static void start(Boolean asCaptain) throws IOException {
        store = TestServer.fresh().store();
        JSONObject captain = Seeds.member(store, "队长"), mate = Seeds.member(store, "队友");
        captainId = captain.getString("id");
        mateId = mate.getString("id");
        JSONObject team = Seeds.team(store, "猛虎队", "110105", captain, mate);
        if (asCaptain != null) {
            Seeds.login(store, asCaptain ? captain : mate, team);
        } else {
            SharedPreferencesUtil p = SharedPreferencesUtil.getInstance();
            p.saveCurrentCityId("110100");
            p.saveCurrentCityInfo(store.table("cities").get("110100").toJSONString());
        }
    }

    /** Taps the item at position of the drop-down list showing last. */
    static void pick(int position) {
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, position, position);
    }

    /** Taps a button of the dialog showing last (the common dialog's right or left button). */
    static void dialog(boolean right) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(right ? com.melrovex.yueqiu.R.id.iv_team_myteam_quit_right : com.melrovex.yueqiu.R.id.iv_team_myteam_quit_left).performClick();
    }

    /** Whether a message dialog (BaseActivity.showMessage) with this text was shown. */
    static boolean shown(String message) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            android.view.View t = d.findViewById(com.melrovex.yueqiu.R.id.tv_common_dialog_title);
            if (t != null && message.equals(((android.widget.TextView) t).getText().toString()))
                return true;
        }
        return false;
    }

    /** Opens the screen that caller started for a result, and hands its result back to caller. */
    static Activity result(Activity caller) {
        Intent started = shadowOf(caller).peekNextStartedActivity();
        Activity callee = Screens.next(caller);
        Screens.await(callee::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        return callee;
    }
}
