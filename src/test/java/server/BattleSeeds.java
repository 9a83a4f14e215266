package server;

import com.alibaba.fastjson.JSONObject;

/** Test helper: members, teams and requests made straight on the server stand-in's state (Beijing). */
public final class BattleSeeds {
    private BattleSeeds() {
    }

    public static JSONObject member(Store st, String mobile, String nickName) {
        JSONObject u = st.newUser(mobile, "123456");
        u.put("nickName", nickName);
        return u;
    }

    public static JSONObject team(Store st, JSONObject captain, String name) {
        return TeamApi.create(st, captain.getString("id"), name, "110105", "", name + "的简介");
    }

    /** Posts "module/key" as this member (or anonymously when null); answers the reply envelope. */
    public static JSONObject call(Store st, JSONObject member, String key, Object... fieldsAndValues) {
        JSONObject header = new JSONObject().fluentPut("cityId", "110100");
        if (member != null)
            header.put("token", st.issueToken(member.getString("id")));
        JSONObject req = new JSONObject().fluentPut("header", header);
        for (int i = 0; i < fieldsAndValues.length; i += 2)
            req.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        return Api.call(key, req, st);
    }

    /** A challenge by phone for tomorrow 18:00-20:00; answers the battle. */
    public static JSONObject phoneBattle(Store st, JSONObject captain, JSONObject team) {
        call(st, captain, "shopFight/phone", "teamId", team.getString("id"), "remark", "来战", "footballName", "五道口体育场",
                "footballAddress", "成府路28号", "toTeamPrice", "200", "memberCount", "7",
                "gameDate", java.time.LocalDate.now().plusDays(1).toString(), "period", "60");
        JSONObject last = null;
        for (JSONObject b : st.table("battles").values())
            last = b;
        return last;
    }

    /** Marks a match as played (it ended a minute ago). */
    public static void played(Store st, String matchId) {
        st.table("matches").get(matchId).put("endTime", System.currentTimeMillis() - 60000);
    }
}
