package com.melrovex.yueqiu.view.search;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

import server.Store;

/** Test helper for the players' screens: members, a team and a logged-in member, put straight into the server's state. */
final class Players {
    private Players() {
    }

    /** A member with a profile; lat/lon 0 = no known location. */
    static JSONObject member(Store st, String nick, String position, String playAge, String tag, double lat, double lon) {
        JSONObject u = st.newUser("138" + st.newId("mobile"), "secret");
        u.put("nickName", nick);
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

    /** A team of Beijing's Chaoyang area: the captain and the other members. */
    static JSONObject team(Store st, String name, JSONObject captain, JSONObject... members) {
        JSONObject t = new JSONObject(true);
        t.put("id", st.newId("team"));
        t.put("name", name);
        t.put("captainId", captain.getString("id"));
        t.put("teamLogo", "");
        t.put("introduction", "");
        t.put("areaId", "110105");
        t.put("cityId", "110100");
        t.put("createTime", System.currentTimeMillis());
        JSONArray ids = new JSONArray();
        ids.add(captain.getString("id"));
        for (JSONObject m : members) {
            ids.add(m.getString("id"));
        }
        t.put("memberIds", ids);
        st.table("teams").put(t.getString("id"), t);
        return t;
    }

    /** Logs the member in as the app keeps it: id, token, profile and the team caches. */
    static void login(Store st, JSONObject u, JSONObject... teams) {
        SharedPreferencesUtil p = SharedPreferencesUtil.getInstance();
        p.clearUserInfo(); // the preferences outlive a test
        p.saveUserId(u.getString("id"));
        p.saveUserToken(st.issueToken(u.getString("id")));
        p.saveNickName(u.getString("nickName"));
        p.saveCurrentCityId("110100");
        JSONArray data = new JSONArray();
        boolean leader = false;
        for (JSONObject t : teams) {
            data.add(new JSONObject(true).fluentPut("id", t.getString("id")).fluentPut("name", t.getString("name"))
                    .fluentPut("captainId", t.getString("captainId")));
            leader |= u.getString("id").equals(t.getString("captainId"));
        }
        p.saveUserTeamInfo(new JSONObject().fluentPut("data", data).toJSONString());
        p.saveLeaderState(leader);
    }

    /** Categories of the notices the member received, in order. */
    static String categories(Store st, JSONObject u) {
        StringBuilder sb = new StringBuilder();
        for (JSONObject n : st.notices(u.getString("id"), 0)) {
            sb.append(JSONObject.parseObject(n.getString("content")).getString("category")).append(' ');
        }
        return sb.toString().trim();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
