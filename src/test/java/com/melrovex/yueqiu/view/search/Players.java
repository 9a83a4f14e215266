package com.melrovex.yueqiu.view.search;

import com.alibaba.fastjson.JSONObject;

import server.Seeds;
import server.Store;

/** Test helper for the players' screens: members with a profile, put straight into the server's state. */
final class Players {
    private Players() {
    }

    /** A member with a profile; lat/lon 0 = no known location. */
    static JSONObject member(Store st, String nick, String position, String playAge, String tag, double lat, double lon) {
        JSONObject u = Seeds.member(st, nick);
        u.put("gender", "男");
        u.put("height", "178");
        u.put("weight", "70");
        u.put("age", "26");
        u.put("playPosition", position);
        u.put("playAge", playAge);
        u.put("tag", tag);
        if (lat > 0) {
            u.put("addressLat", lat);
            u.put("addressLon", lon);
        }
        return u;
    }

}
