package com.melrovex.yueqiu.view.main.home.orderground;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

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
}
