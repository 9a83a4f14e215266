package server;

import com.alibaba.fastjson.JSONObject;

/** Test helper: challenges and matches made straight on the server stand-in's state. */
public final class BattleSeeds {
    private BattleSeeds() {
    }

    /** A challenge by phone for tomorrow 18:00-20:00; answers the battle. */
    public static JSONObject phoneBattle(Store st, JSONObject captain, JSONObject team) {
        Seeds.call(st, captain, "shopFight/phone", "teamId", team.getString("id"), "remark", "来战", "footballName", "五道口体育场",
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
